package com.weldano.xo.base;

import androidx.leanback.widget.ListRowPresenter;

/**
 * Base of the app's list row presenters.
 */
public class BaseListRowPresenter extends ListRowPresenter {
}
