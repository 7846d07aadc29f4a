package com.cr.lantadex.net;

import com.cr.lantadex.net.frame.DataFrame;

/**
 * Callbacks from a pipeline handler to its NettyLink: link up, received frame, error.
 */
public abstract interface LinkListener {
	public abstract void onLinkState(boolean linkState);

	public abstract void onMessage(DataFrame data);

	public abstract void onError();
}
