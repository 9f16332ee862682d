package com.beltevik.sdk.modle;

/** The account server's reply: errno 200 is success; data is text (JSON text for objects). */
public class RespModel {

	private int errno;
	private String errinfo;
	private String data;

	public int getErrno() {
		return errno;
	}

	public void setErrno(int errno) {
		this.errno = errno;
	}

	public String getErrinfo() {
		return errinfo;
	}

	public void setErrinfo(String errinfo) {
		this.errinfo = errinfo;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
