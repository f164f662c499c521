// Stand-in for Umeng share's UMediaObject: anything that can be shared.
package com.umeng.socialize.media;

public interface UMediaObject {
}
