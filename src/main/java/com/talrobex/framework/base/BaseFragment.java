/*
 * An empty Fragment subclass that screens can extend.
 */
package com.talrobex.framework.base;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {
}
