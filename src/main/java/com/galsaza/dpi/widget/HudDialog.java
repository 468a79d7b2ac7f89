/*
 * Centered dialog built with the simple HUD style and layout, plus helpers that set its icon and
 * caption. Use create, so the content view exists before setIcon or setMessage look up their
 * views.
 */
package com.galsaza.dpi.widget;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsaza.dpi.R;

public class HudDialog extends Dialog {
	/** The loading icon's spin, ended when the dialog closes. */
	private ObjectAnimator animator;

	public HudDialog(Context context, int theme) {
		super(context, theme);
	}

	public static HudDialog create(Context context) {
		HudDialog dialog = new HudDialog(context, R.style.StyleSimpleHud);
		dialog.setContentView(R.layout.view_simplehud);
		dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		return dialog;
	}

	public void setIcon(int icon) {
		ImageView image = (ImageView) findViewById(R.id.iv_simplehud_image);
		image.setImageResource(icon);
		// Only the loading icon spins: one full turn per 1500 ms at constant speed, repeating
		// forever. Any other icon stays still.
		if(icon == R.mipmap.icon_loading){
			animator = ObjectAnimator.ofFloat(image, "rotation", 0f, 360f).setDuration(1500);
			animator.setRepeatMode(ObjectAnimator.RESTART);
			animator.setInterpolator(new LinearInterpolator());
			animator.setRepeatCount(ObjectAnimator.INFINITE);
			animator.start();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (animator != null) {
			animator.cancel();
		}
	}

	public void setMessage(String message) {
		TextView caption = (TextView) findViewById(R.id.tv_simplehud_message);
		// A null or empty message hides the caption entirely instead of leaving a blank line.
		if (TextUtils.isEmpty(message)) {
			caption.setVisibility(View.GONE);
		} else {
			caption.setVisibility(View.VISIBLE);
			caption.setText(message);
		}
	}
}
