/*
 * Looks up R.id.lv_list in the source view, casts it to PullToRefreshGridView and stores it in the
 * fragment's lvList field. unbind sets that field back to null.
 */
package com.qualerex.vip.product.subscribe;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.qualerex.vip.R;

public class QuickBookLastFragment$$ViewBinder<T extends QuickBookLastFragment>
  implements ButterKnife.ViewBinder<T>
{
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source)
  {
    // findRequiredView fails with the "field 'lvList'" message if the layout has no lv_list view.
    target.lvList = ((PullToRefreshGridView)finder.castView((View)finder.findRequiredView(source, R.id.lv_list, "field 'lvList'"), R.id.lv_list, "field 'lvList'"));
  }

  @Override
  public void unbind(T target)
  {
    target.lvList = null;
  }
}
