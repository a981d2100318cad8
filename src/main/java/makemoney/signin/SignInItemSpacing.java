/*
 * Item decoration that pads every cell of the sign-in list by 5dp on each side, so two
 * neighbouring cells end up 10dp apart.
 */
package makemoney.signin;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import util.DisplayUtils;

public class SignInItemSpacing extends RecyclerView.ItemDecoration {
    public final SignInDialog dialog;

    public SignInItemSpacing(SignInDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Converted with the dialog's activity on each call; at density 3.0 this is 15px per side.
        int spacing = DisplayUtils.dp2px(dialog.activity, 5.0F);
        outRect.set(spacing, spacing, spacing, spacing);
    }
}
