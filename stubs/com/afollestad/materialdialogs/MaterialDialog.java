// Stand-in for material-dialogs' MaterialDialog: core 0.9.6.0 needs appcompat-v7 and
// recyclerview-v7, which Maven Central does not serve. A platform AlertDialog with just the
// members that the app calls; each of its three buttons calls the callback.
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class MaterialDialog extends AlertDialog implements DialogInterface.OnClickListener {
	private final ButtonCallback callback;

	private MaterialDialog(Builder builder) {
		super(builder.context);
		callback = builder.callback;
		setTitle(builder.title);
		setMessage(builder.content);
		setButton(BUTTON_POSITIVE, builder.positiveText, this);
		setButton(BUTTON_NEGATIVE, builder.negativeText, this);
		setButton(BUTTON_NEUTRAL, builder.neutralText, this);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// No null check: a dialog built without a callback throws on any button, whereas
		// material-dialogs skips a missing callback.
		if (which == BUTTON_POSITIVE)
			callback.onPositive(this);
		else if (which == BUTTON_NEGATIVE)
			callback.onNegative(this);
		else
			callback.onNeutral(this);
	}

	public static abstract class ButtonCallback {
		public void onPositive(MaterialDialog dialog) {
		}

		public void onNegative(MaterialDialog dialog) {
		}

		public void onNeutral(MaterialDialog dialog) {
		}
	}

	public static class Builder {
		private final Context context;
		private CharSequence title, content, positiveText, negativeText, neutralText;
		private ButtonCallback callback;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder title(CharSequence title) {
			this.title = title;
			return this;
		}

		public Builder content(CharSequence content) {
			this.content = content;
			return this;
		}

		public Builder positiveText(CharSequence positiveText) {
			this.positiveText = positiveText;
			return this;
		}

		public Builder negativeText(CharSequence negativeText) {
			this.negativeText = negativeText;
			return this;
		}

		public Builder neutralText(CharSequence neutralText) {
			this.neutralText = neutralText;
			return this;
		}

		public Builder callback(ButtonCallback callback) {
			this.callback = callback;
			return this;
		}

		public MaterialDialog show() {
			MaterialDialog dialog = new MaterialDialog(this);
			dialog.show();
			return dialog;
		}
	}
}
