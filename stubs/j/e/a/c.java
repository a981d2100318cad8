/*
 * Stand-in for the obfuscated name j.e.a.c of Glide 4's Glide: e(Context) is with(Context).
 */
package j.e.a;

import android.content.Context;

import com.bumptech.glide.Glide;

public class c {
    public static i_2 e(Context context) {
        return new i_2(Glide.with(context));
    }
}
