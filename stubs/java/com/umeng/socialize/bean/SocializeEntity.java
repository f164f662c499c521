// Stand-in for Umeng share's SocializeEntity: the (empty) share record handed to the post listener.
package com.umeng.socialize.bean;

public class SocializeEntity {
}
