/*
 * Fills ProvinceListActivity's city adapter with the city items of the province at selectedIndex,
 * once ProvinceItemClickListener posts it.
 */
package cn.veltalia.guqu.activity;

class ProvinceDelayedSelectRunnable implements Runnable {
    final ProvinceItemClickListener outer;

    ProvinceDelayedSelectRunnable(ProvinceItemClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        outer.activity.cityAdapter.setData(outer.activity.provinces.get(outer.activity.selectedIndex).getItems());
    }
}
