/*
 * Callback receiving a new host ip and port, both as strings.
 */
package com.cr.lantadex.net;

public interface IpChangeListener
{

	public void onIpChanged(String ip, String port);

}
