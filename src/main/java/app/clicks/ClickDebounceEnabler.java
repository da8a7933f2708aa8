package app.clicks;

import butterknife.internal.DebouncingOnClickListener;

public final class ClickDebounceEnabler implements Runnable {
    public static final ClickDebounceEnabler INSTANCE;

    static {
        INSTANCE = new ClickDebounceEnabler();
    }

    @Override
    public final void run() {
        DebouncingOnClickListener.enabled = true;
    }
}
