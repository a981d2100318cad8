/*
 * Holds the new-user dialog so the get action can dismiss it.
 */
package app.core.motion.business.main.guide;

import app.core.motion.business.main.guide.newuser.NewUserDialog;

public class NewUserPopState {
    public NewUserDialog dialog;
}
