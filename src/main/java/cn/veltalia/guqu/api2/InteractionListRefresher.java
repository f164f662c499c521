/*
 * Bridges a read-mark reply back to data loading. Whatever errorCode or failed report, onResult
 * reloads through DataLoader using the context kept on the owning InteractionListApi.
 */
package cn.veltalia.guqu.api2;

import cn.veltalia.guqu.feed.DataLoader;

class InteractionListRefresher implements MessageReadMarker.MessageReadCallback
{

    final  InteractionListApi owner;

    InteractionListRefresher(InteractionListApi r)
    {
           this.owner=r;
    }

	@Override
	public void onResult(String errorCode, String message, boolean failed) {
		DataLoader.loadData(this.owner.context);
		
	}
}
