/*
 * Link events a service receives from NettyLink: parsed frames, up or down changes tagged with
 * NettyLink.LAN or WAN, and failures.
 */
package com.cr.lantadex.net;

import com.cr.lantadex.net.frame.DataFrame;

public interface ServiceLinkListener {
	void onMessage(DataFrame data);

	void onLinkChanged(int linkType, boolean linkState);

	void onLinkFailed();
}
