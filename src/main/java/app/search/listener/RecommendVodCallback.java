/*
 * Fills the detail screen's recommendation row with up to 12 Vods picked at random from the
 * response, with no repeats.
 */
package app.search.listener;

import com.weldano.xo.bean.Header;
import com.weldano.xo.bean.Vod;
import com.weldano.xo.ui.VideoDetailActivity;

import app.net.TypedCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RecommendVodCallback extends TypedCallback<Header<List<Vod>>> {

    public final VideoDetailActivity activity;

    public RecommendVodCallback(VideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Response<Header<List<Vod>>> response) {
        if (response.body.data != null && response.body.data.size() > 0) {
            //随机截取视频推荐项
            List<Integer> indexs = new ArrayList<>();
            for (int j = 0; j < response.body.data.size(); j++) {
                indexs.add(j);
            }
            // Shuffling a list of indices and taking its front picks distinct items: with 30
            // results, the first 12 shuffled indices choose 12 different Vods.
            Collections.shuffle(indexs);
            // 要保留的项的数量
            int n = 12;
            // 随机选择指定数量的项
            List<Vod> selectedItems = new ArrayList<>();
            // 如果列表大小大于指定数量，则随机选择指定数量的项
            if (indexs.size() > n) {
                List<Integer> subList = indexs.subList(0, n);
                for (int j = 0; j < n; j++) {
                    selectedItems.add(response.body.data.get(subList.get(j)));
                }
            } else {
                // 如果列表大小小于等于指定数量，则直接保留整个列表
                for (int j = 0; j < indexs.size(); j++) {
                    // With 12 or fewer results all of them are kept, still in shuffled order, so 5
                    // results give all 5 in random order.
                    selectedItems.add(response.body.data.get(indexs.get(j)));
                }
            }
            // The picks are inserted at position 0; the adapter is not cleared first.
            activity.recommendAdapter.addAll(0, selectedItems);
        }
    }
}
