package com.caltemex.np;

/**
 * One command packet read by MyThreadCmd: start tag 0xDE, protocol version, command type,
 * result code and the command data.
 */
public class CmdStruts {
	public int nPackLen;
	/**
	 * Bytes are signed, so the start tag 0xDE reads as -34. Compare against (byte) 0xDE.
	 */
	public byte bStartTag;
	public byte bVersion;
	public byte bCmdType;
	public byte bResultCode;
	public byte[] dwCmdData;
}
