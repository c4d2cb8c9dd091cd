/*
 * Counts down on a HomeActivity dialog button: each tick shows the seconds left, and on finish the
 * dialog becomes dismissable, the button is enabled and relabelled, and the second button appears.
 */
package app.subscribe2;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

/**
 * 按钮倒计时
 */
class ButtonCountdown extends CountDownTimer {
    final HomeActivity home;
    final Button button;
    final AlertDialog dialog;
    final Button button2;

    ButtonCountdown(HomeActivity home, long millisInFuture, long countDownInterval, Button button, AlertDialog dialog, Button button2) {
        super(millisInFuture, countDownInterval);
        this.home = home;
        this.button = button;
        this.dialog = dialog;
        this.button2 = button2;
    }

    @Override
    public void onFinish() {
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        button.setEnabled(true);
        button.setText("好的");
        button2.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division floors, so 4999 ms remaining shows 4 seconds.
        button.setText("还有" + (millisUntilFinished / 1000) + "秒");
    }
}
