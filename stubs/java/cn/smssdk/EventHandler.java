// Stand-in for Mob SMSSDK's EventHandler: receives the result of each SMS code request or check.
package cn.smssdk;

public abstract class EventHandler {

	public abstract void afterEvent(int event, int result, Object data);
}
