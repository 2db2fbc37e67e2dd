/*
 * Base for command builders: build() runs the subclass reset() and returns the cmd field, while
 * fromByteArray parses received frames.
 */
package com.soldanix.bean.base;

public abstract class CmdBuilder<T extends Cmd> {
    private int nextFrameNumber = 0;

    protected int getNextFrameNumber() {
        // A builder with a parent draws numbers from the root builder's counter.
        if (ParentCmdBuilder != null)
            return ParentCmdBuilder.getNextFrameNumber();

        // Numbers run from 0 to 254, because reaching 255 resets the counter first.
        if (nextFrameNumber >= 255) {
            nextFrameNumber = 0;
        }
        int frameNumber = nextFrameNumber;
        nextFrameNumber++;
        return frameNumber;
    }

    public CmdBuilder<?> ParentCmdBuilder = null;

    protected T cmd;

    public Cmd build() {
        reset();
        return cmd;
    }

    public abstract void reset();

    public abstract Cmd fromByteArray(byte[] frame);
}
