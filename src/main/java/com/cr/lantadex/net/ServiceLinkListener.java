package com.cr.lantadex.net;

import com.cr.lantadex.net.frame.DataFrame;

/**
 * Callbacks from NettyLink to its service. linkType is NettyLink.LAN or NettyLink.WAN.
 */
public abstract interface ServiceLinkListener {
	public abstract void onMessage(DataFrame data);

	public abstract void onLinkChanged(int linkType, boolean linkState);

	public abstract void onLinkFailed();
}
