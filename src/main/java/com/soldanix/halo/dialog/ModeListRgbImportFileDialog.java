/*
 * Single-choice picker over a list of file names supplied by the caller, shown in a ListView
 * through the inner adapter. Tapping a row stores its index in selectedPosition and redraws the
 * list, so only that row is highlighted. ok checks the list and the selection before handing on
 * the chosen name and closing. Deleting a row first asks for confirmation in a
 * ConfirmCancelDialog, then removes the file and the name. The adapter reads fileNameList
 * directly, so each change to the list is followed by notifyDataSetChanged.
 */
package com.soldanix.halo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.soldanix.halo.R;
import com.soldanix.halo.utils.DisplayUtil;
import com.soldanix.halo.utils.FileUtil;

import java.util.List;

/**
 * Lists the exported files of one kind ("loop", "mode" or "timer") for one device type. ok hands
 * the chosen name (without ".out") to the listener; delete removes a file from the disk and from
 * fileNameList, which is the caller's own list.
 */
public class ModeListRgbImportFileDialog extends Dialog implements View.OnClickListener {
	private TextView title;
	private ListView listView;
	private TextView cancel, ok;
	private Context context;
	private List<String> fileNameList;
	private String kind;
	private byte[] deviceType;
	private FileNameAdapter adapter;
	/**
	 * -1 means no row is chosen; otherwise it is an index into fileNameList, kept in step with
	 * deletions.
	 */
	private int selectedPosition = -1;
	private OnGetChoosedFileName onGetChoosedFileName;

	public interface OnGetChoosedFileName {
		void onGetChoosedFileName(String choosedFileName);
	}

	public void setOnGetChoosedFileName(OnGetChoosedFileName onGetChoosedFileName) {
		this.onGetChoosedFileName = onGetChoosedFileName;
	}

	/**
	 * kind must not be null, because the title check calls equals on it. It also selects the
	 * folder searched on delete. Any value other than "loop" or "timer" gets the mode title.
	 */
	public ModeListRgbImportFileDialog(Context context, int theme, List<String> fileNameList, String kind, byte[] deviceType) {
		super(context, theme);
		this.context = context;
		this.fileNameList = fileNameList;
		this.kind = kind;
		this.deviceType = deviceType;
		setContentView(R.layout.modelist_rgb_import_file_dialog);
		title = (TextView) findViewById(R.id.modelist_rgb_import_file_dialog_textview_title);
		if (kind.equals("loop")) {
			title.setText(R.string.loop);
		} else if (kind.equals("timer")) {
			title.setText(R.string.timer);
		} else {
			title.setText(R.string.mode);
		}
		listView = (ListView) findViewById(R.id.modelist_rgb_import_file_dialog_sListView);
		adapter = new FileNameAdapter();
		listView.setAdapter(adapter);
		cancel = (TextView) findViewById(R.id.modelist_rgb_import_file_dialog_textview_cancel);
		ok = (TextView) findViewById(R.id.modelist_rgb_import_file_dialog_textview_ok);
		cancel.setOnClickListener(this);
		ok.setOnClickListener(this);
		DisplayUtil.setDialogAppearance(context, 0.89f, this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.modelist_rgb_import_file_dialog_textview_cancel:
			dismiss();
			break;
		case R.id.modelist_rgb_import_file_dialog_textview_ok:
			// A missing or empty list gets a hint to export first, instead of the prompt to choose
			// a row.
			if (fileNameList == null || fileNameList.size() == 0) {
				DisplayUtil.showToast(context, context.getResources().getString(R.string.please_export_file_firstly));
				break;
			}
			// Nothing chosen yet: the dialog stays open.
			if (selectedPosition < 0 || selectedPosition >= fileNameList.size()) {
				DisplayUtil.showToast(context, context.getResources().getString(R.string.please_choose_one));
				break;
			}
			// The listener must be set before ok can succeed; it receives the name exactly as
			// stored in the list.
			onGetChoosedFileName.onGetChoosedFileName(fileNameList.get(selectedPosition));
			dismiss();
			break;
		default:
			break;
		}
	}

	private void deleteFile(final int position) {
		// Nothing changes until the user answers, and a cancel answer leaves both the list and the
		// file alone.
		ConfirmCancelDialog confirmDialog = new ConfirmCancelDialog(context, R.style.dialog,
				context.getResources().getString(R.string.are_you_sure_delete),
				context.getResources().getString(R.string.cancel),
				context.getResources().getString(R.string.ok));
		confirmDialog.setChooseChangedListener(new ConfirmCancelDialog.ChooseChangedListener() {
			@Override
			public void onChooseChanged(boolean isOk) {
				// position was captured when the row was last drawn; the bounds check skips the
				// deletion if the list has since become too short for it.
				if (!isOk || position >= fileNameList.size()) {
					return;
				}
				// The name on disk is the listed name plus ".out", located by device type and
				// kind. A null path skips the disk delete, but the name is still removed from the
				// list.
				String filePath = FileUtil.getFilePath(deviceType, fileNameList.get(position) + ".out", kind);
				if (filePath != null) {
					FileUtil.deleteSdFile(filePath);
				}
				fileNameList.remove(position);
				// Keep the same file chosen when a row above it goes.
				if (selectedPosition == position) {
					selectedPosition = -1;
				} else if (selectedPosition > position) {
					// For example, with row 3 chosen and row 1 deleted, the same name now sits at
					// index 2, so the selection becomes 2.
					selectedPosition--;
				}
				// Redraws the rows so that positions and the highlight match the shorter list.
				adapter.notifyDataSetChanged();
			}
		});
		confirmDialog.show();
	}

	private class FileNameAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// A null list shows as empty instead of failing.
			return fileNameList == null ? 0 : fileNameList.size();
		}

		@Override
		public Object getItem(int position) {
			return fileNameList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Rows are recycled, so every part is bound again below, including the background and
			// both click listeners; otherwise a row would keep the state of the one it last
			// showed.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.modelist_rgb_import_file_dialog_listview_item, parent, false);
			}
			LinearLayout item = (LinearLayout) convertView.findViewById(R.id.modelist_rgb_import_file_dialog_listview_item_linearLayout_item);
			TextView fileName = (TextView) convertView.findViewById(R.id.modelist_rgb_import_file_dialog_listview_item_textview_filename);
			Button delete = (Button) convertView.findViewById(R.id.modelist_rgb_import_file_dialog_listview_item_button_delete);
			fileName.setText(fileNameList.get(position));
			// The unchosen rows are cleared explicitly, because a recycled row may still carry an
			// old highlight.
			item.setBackgroundColor(position == selectedPosition ? Color.LTGRAY : Color.TRANSPARENT);
			// The row has a button, so the ListView's own item clicks would not arrive; the row
			// layout takes the tap instead.
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectedPosition = position;
					// Redraws all rows, which moves the highlight off the previously chosen one.
					notifyDataSetChanged();
				}
			});
			delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Uses the position bound when this row was last drawn; deleteFile checks it
					// against the list again.
					deleteFile(position);
				}
			});
			return convertView;
		}
	}
}
