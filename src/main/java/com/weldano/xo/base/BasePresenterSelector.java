/*
 * Picks a Leanback presenter for an item by its runtime class. classPresenters is checked first.
 * presenterMaps is checked next: it returns the only entry directly, or, for a ListRow with
 * several entries, chooses by the row adapter's presenter class, walking up its superclasses.
 * Callers must fill these collections; getPresenters reports only the presenters list.
 */
package com.weldano.xo.base;

import androidx.collection.ArrayMap;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;

import java.util.ArrayList;
import java.util.Objects;

public class BasePresenterSelector extends PresenterSelector {
  public final ArrayList<Presenter> presenters = new ArrayList<>();
  public final ArrayMap<Class<?>, ArrayMap<Class<?>, Presenter>> presenterMaps =
      new ArrayMap<>();

  public final ArrayMap<Class<?>, Presenter> classPresenters = new ArrayMap<>();

  @Override
  public Presenter getPresenter(Object item) {
    Class<?> valueCls = item.getClass();
    Presenter presenter;
    // 一级动态查找
    presenter = classPresenters.get(valueCls);
    if (presenter != null) {
      return presenter;
    }

    // 二级动态查找
    ArrayMap<Class<?>, Presenter> presenterMap = presenterMaps.get(valueCls);
    if (presenterMap != null) {
      // With a single entry, that entry is returned whatever its key.
      if (presenterMap.size() == 1){
        return presenterMap.valueAt(0);
      } else if (presenterMap.size() > 1){
        if (item instanceof ListRow) {
          ListRow listRow = (ListRow) item;
          // 动态获取ListRow的Adapter的Presenter，找不到时沿父类查找
          Class<?> presenterCls = listRow.getAdapter().getPresenter(listRow).getClass();
          do {
            presenter = presenterMap.get(presenterCls);
            presenterCls = presenterCls.getSuperclass();
          } while (presenter == null && presenterCls != null);
        } else {
          // An item that isn't a ListRow but has several candidates can't be resolved, so it
          // throws.
          throw new NullPointerException(
              "presenter == null, please add presenter to PresenterSelector");
        }
      }
    }

    // This also covers the remaining failures: no map, an empty map, or a superclass walk that
    // found nothing.
    Objects.requireNonNull(
        presenter, "presenter == null, please add presenter to PresenterSelector");
    return presenter;
  }

  @Override
  public Presenter[] getPresenters() {
    // Returns a new array, so changing it doesn't alter the presenters list.
    return presenters.toArray(new Presenter[0]);
  }
}
