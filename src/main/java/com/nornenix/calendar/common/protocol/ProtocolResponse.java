/*
 * Reply counterpart of ProtocolMessage, reusing its Header and Text types; it has no flags or
 * checksum fields.
 */
package com.nornenix.calendar.common.protocol;

/**
 * 图片上传（TCP）的应答消息；布局见 ProtocolMessage
 */
public final class ProtocolResponse {

	public final ProtocolMessage.Header header = new ProtocolMessage.Header();

	public byte version;

	public byte command;

	public final ProtocolMessage.Text firstText = new ProtocolMessage.Text();

	public final ProtocolMessage.Text secondText = new ProtocolMessage.Text();
}
