package com.dalsato.story.ui.view.comiclookview;

/**
 * The actions a zoomable comic list reports to its ZoomActionListener.
 */
public interface ZoomListView {
    enum Action {
        /** A single tap that did not start a double tap. */
        CLICK,
        ZOOM_IN,
        ZOOM_OUT
    }
}
