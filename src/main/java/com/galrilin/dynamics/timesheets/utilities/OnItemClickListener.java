/*
 * A callback that receives a tapped row's view and its position.
 */
package com.galrilin.dynamics.timesheets.utilities;

import android.view.View;

public interface OnItemClickListener {

    void onItemClick(View childView, int position);
}
