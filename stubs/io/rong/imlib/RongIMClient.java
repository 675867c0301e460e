// Stand-in for Rong IM's RongIMClient, a service that cannot be had here: only the type RongIM.getRongIMClient() names.
package io.rong.imlib;

public class RongIMClient {
}
