package cn.veltalia.guqu.activity;

import cn.veltalia.guqu.api2.InfoListQuery;
import cn.veltalia.guqu.model.NewsItem;

import java.util.List;

class DiscoverBannerLoadListener implements InfoListQuery.InfoListCallback {

	final DiscoverActivity activity;

	DiscoverBannerLoadListener(DiscoverActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String code, String msg, List<NewsItem> list,
			boolean isEnd) {
		if (code.equals("0")) {
			// newsList points at the same list as bannerNews; banner clicks read their items from
			// newsList.
			activity.bannerNews = list;
			activity.newsList = activity.bannerNews;
			activity.initBanner();
		}
	}

}
