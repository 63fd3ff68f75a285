// Stand-in for NiceSpinner (org.angmarch.views.OnSpinnerItemSelectedListener): told when the user
// picks an item from the spinner's list.
package org.angmarch.views;

import android.view.View;

public interface OnSpinnerItemSelectedListener {
    void onItemSelected(NiceSpinner parent, View view, int position, long id);
}
