/*
 * Single-method callback that receives a ZoomListView.Action when a zoom action is reported.
 */
package com.dalsato.story.ui.view.comiclookview;

import java.util.EventListener;

public interface ZoomActionListener extends EventListener {

    void onZoomAction(ZoomListView.Action action);

}
