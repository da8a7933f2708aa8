/*
 * Turns the type-filter response into the category tag row on CRActivity and starts the channel
 * load. A category with type id 20001 is put at the front of each "type" filter's list. The first
 * usable "type" filter then fills tagAdapter and seeds filterMap, after which
 * CRActivity.loadChannelList is called.
 */
package app.search.listener;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import app.net.TypedCallback;
import com.lzy.okgo.model.Response;
import com.weldano.xo.bean.Category;
import com.weldano.xo.bean.Header;
import com.weldano.xo.bean.TypeFilter;
import com.weldano.xo.ui.CRActivity;

import java.util.List;

public class TypeFilterCallback extends TypedCallback<Header<List<TypeFilter>>> {

    public final CRActivity activity;

    public TypeFilterCallback(CRActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Response<Header<List<TypeFilter>>> response) {
        // On error only the loading tag is hidden; the tag row keeps its old items.
        activity.tag_loading.setVisibility(View.GONE);
    }

    @Override
    public void onSuccess(Response<Header<List<TypeFilter>>> response) {
        // This reads response.body without a null check, so a response with no body throws here.
        if (response.body.code == 0) {
            List<TypeFilter> tags = response.body.data;
            // With code 0 but null data, nothing is hidden or cleared. With data but no usable
            // "type" filter, the row is cleared and the loader hidden, but no channel load starts.
            if (tags != null) {
                activity.tag_loading.setVisibility(View.GONE);
                activity.tagAdapter.clear();
                Category video3 = new Category();
                video3.setType_id(20001);
                video3.setType_name("\u76f4\u64ad");
                video3.setType_name_en("Live");
                //将直播分类插入到标签列表头部
                for (int i = 0; i < tags.size(); i++) {
                    TypeFilter t = tags.get(i);
                    if (TextUtils.equals(t.getStyle_key(),"type")){
                        List<Category> types = t.getCategory_list();
                        if (types!=null){
                            // The same Category object is inserted into every non-null "type"
                            // list.
                            types.add(0, video3);
                        }
                    }
                }
                for (TypeFilter typeFilter : tags){
                    // Only the first filter with style key "type" and a category list is used, and
                    // the method returns right after it.
                    if (TextUtils.equals(typeFilter.getStyle_key(), "type") && typeFilter.getCategory_list() != null){
                        //设置各个标签的参数
                        for (int i = 0; i < typeFilter.getCategory_list().size(); i++) {
                            typeFilter.getCategory_list().get(i).setParams(typeFilter.getStyle_key());
                        }
                        //首个标签参数存入 filterMap
                        activity.filterMap.put(typeFilter.getStyle_key(), typeFilter.getCategory_list().get(0).getType_id());
                        // Because the inserted category sits at index 0, the id just put into
                        // filterMap is 20001, so filterMap maps "type" to 20001.
                        activity.tagAdapter.addAll(0, typeFilter.getCategory_list());
                        //加载标签对应的频道
                        CRActivity.loadChannelList(activity);
                        return;
                    }

                }
            }
        }else {
            // A non-zero code shows code and msg together, so code 1 shows "1:" followed by the
            // message.
            Toast.makeText(activity,response.body.code+":"+response.body.msg,Toast.LENGTH_SHORT).show();
        }
    }
}
