/*
 * Serializable mutable colour with public, unchecked components and no enforced range.
 */
package com.soldanix.entity;

import java.io.Serializable;

public class RGB implements Serializable {
    private static final long serialVersionUID = 1L;

    public int R;
    public int G;
    public int B;
}
