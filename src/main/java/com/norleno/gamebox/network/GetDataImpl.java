/*
 * Wraps the game box client's calls to its server: each request method puts its parameters into a
 * small JSON object and hands the text to doRequest, which encodes it with Encrypt.encode, gzips
 * it with compress and posts it over HttpClient. The response stream then goes through unzip
 * (gunzip, then Encrypt.decode) or readRaw (plain text), and the JSON is mapped onto a domain
 * object with Gson or a ResultCode parse method. IOException and JSONException are caught and
 * printed, so callers see either null or a default-constructed result object, depending on the
 * method. Shared state is the static singleton with its Context, plus values read through SPUtil
 * such as the stored id, username and imei. The three multipart methods instead enqueue Retrofit
 * calls and report through callback interfaces.
 */
package com.norleno.gamebox.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.cn.privemex.utils.SPUtil;
import com.google.gson.Gson;
import com.norleno.gamebox.domain.ABCResult;
import com.norleno.gamebox.domain.BindResult;
import com.norleno.gamebox.domain.CancelBind;
import com.norleno.gamebox.domain.CheckBindResult;
import com.norleno.gamebox.domain.CheckPtbResult;
import com.norleno.gamebox.domain.CheckResult;
import com.norleno.gamebox.domain.CommentsResult;
import com.norleno.gamebox.domain.GiftCode;
import com.norleno.gamebox.domain.GoldCoinResult;
import com.norleno.gamebox.domain.MallExchangeResult;
import com.norleno.gamebox.domain.MallTaskResult;
import com.norleno.gamebox.domain.PayRecordsResult;
import com.norleno.gamebox.domain.RealLoginResult;
import com.norleno.gamebox.domain.RegisterResult;
import com.norleno.gamebox.domain.ResultCode;
import com.norleno.gamebox.domain.VIPResult;
import com.norleno.gamebox.domain.WXLoginResult;
import com.norleno.gamebox.domain.WriteCommentResult;
import com.norleno.gamebox.domain.YzmResult;
import com.norleno.gamebox.util.Encrypt;
import com.norleno.gamebox.util.LogUtils;
import com.norleno.gamebox.util.NewHttpsClient;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every request here except the two upload methods blocks on HttpClient.execute, so callers must
 * run them off the Android main thread. Most responses come back gzip-compressed and are passed
 * through Encrypt.decode by unzip. The comment endpoints are read raw through readRaw instead.
 */
public class GetDataImpl {
	private static final String TAG ="GetDataImpl" ;
	/**
	 * Single shared instance; getInstance replaces it whenever it or ctx is null.
	 */
	private static GetDataImpl getdataImpl;
	/**
	 * Static Context, assigned only by the constructor; getInstance checks whether it is null as
	 * its second condition for rebuilding.
	 */
	private static Context ctx;
	
	private GetDataImpl(Context context) {
		ctx = context;
	}
	/**
	 * 单例获取GetDataImpl
	 * @return
	 */
	public static GetDataImpl getInstance(Context context) {
		// A new instance is built only when none exists or the stored Context is null; otherwise
		// the context argument is ignored and the existing instance is returned. Example: a first
		// call with a null context leaves ctx null, so every later call builds again until a
		// non-null context is passed.
		if (getdataImpl == null||ctx == null) {
			getdataImpl = new GetDataImpl(context);
		}
		return getdataImpl;
	}
	// 压缩字节流
	public static byte[] compress(byte[] buffer) {

		ByteArrayOutputStream ostream;
		// Any exception from the stream work is logged and becomes a null return rather than being
		// thrown.
		try {
			ByteArrayInputStream input = new ByteArrayInputStream(buffer);
			ostream = new ByteArrayOutputStream();
			compress(input, ostream);

			// The bytes are copied out before flush and close. Those two calls do not change what
			// a ByteArrayOutputStream already holds, and the gzip stream is already complete
			// because the two-stream compress calls finish.
			byte[] buf = ostream.toByteArray();
			ostream.flush();
			ostream.close();
			input.close();

			return buf;

		} catch (Exception e) {
			LogUtils.e("网络连接异常");
			e.printStackTrace();
			return null;
		}
	}

	// GZIP压缩数据
	public static void compress(InputStream in, OutputStream out)
			throws Exception {
		// The GZIPOutputStream writes straight into out, so closing it below also closes out.
		GZIPOutputStream gout = new GZIPOutputStream(out);
		int n = 0;
		byte[] buffer = new byte[1024];
		// Copies in 1024-byte chunks until read returns -1. Example: 2500 input bytes go through
		// as writes of 1024, 1024 and 452.
		while ((n = in.read(buffer, 0, buffer.length)) != -1) {
			gout.write(buffer, 0, n);

		}
		// finish flushes the remaining deflated data and writes the gzip trailer. Without it the
		// receiver would get a truncated gzip stream.
		gout.finish();
		gout.close();
	}

	// GZIP文件解压
	public static String unzip(InputStream compressData) {
		int count;
		GZIPInputStream ungzip;
		String decoderData;
		ByteArrayOutputStream out;
		try {
			// doRequest returns a null stream when both of its attempts fail. That case
			// short-circuits here to null, so callers only need their result != null check.
			if (compressData != null)
				ungzip = new GZIPInputStream(new BufferedInputStream(
						compressData));
			else {
				LogUtils.e("没有输入流========");
				return null;
			}

			LogUtils.e("文件解压成功");
			// The whole decompressed body is held in memory before decoding, so response size is
			// bounded only by memory.
			out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];

			// 输入流中读取数据
			while ((count = ungzip.read(buffer)) > 0) {
				// 将byte数组中的数据放入到字节输出流当中
				out.write(buffer, 0, count);
			}
			// 当字节流读取数据结束时,关闭输出流
			ungzip.close();
			out.close();

			// Bytes become text with the platform default charset, and Encrypt.decode then
			// produces the JSON text the callers parse. decode runs once for the log line and
			// again for the return value.
			decoderData = new String(out.toByteArray());
			LogUtils.e("service back data:"
					+Encrypt.decode(decoderData));

			return Encrypt.decode(decoderData);

		} catch (IOException e) {
			// IOException covers read errors and also ZipException, thrown when the body is not
			// gzip data. A plain-text response therefore comes back as null here instead of as
			// text.
			LogUtils.e("解压文件异常:" + e.getMessage());
			e.printStackTrace();
		}
		// Reached only after an IOException; callers treat it the same as a failed request.
		return null;
	}

	// 非gzip压缩解压
	public static String readRaw(InputStream compressData) {
		// Uses the same read loop as unzip but with no gzip layer and no Encrypt.decode, so the
		// text is returned byte for byte as the server sent it, decoded with the default charset.
		try {
			ByteArrayOutputStream ByteOut;
			InputStream in;

			String decoderData;
			in = null;
			ByteOut = null;
			// A null stream from a failed doRequest yields null, matching unzip's contract.
			if (compressData != null) {
				in = new BufferedInputStream(compressData);
			} else {
				LogUtils.e("没有输入流========");
				return null;
			}

			ByteOut = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int count = 0;
			while ((count = in.read(buffer)) > 0) {
				ByteOut.write(buffer, 0, count);
			}
			// Closing the buffered wrapper also closes the HTTP entity stream handed over by
			// doRequest.
			in.close();
			ByteOut.close();
			decoderData = new String(ByteOut.toByteArray());

			return decoderData;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}

	}

	/**
	 * 判断网络是否连通
	 * 
	 * @param mContext
	 * @return
	 */
	public static boolean isNetWorkConneted(Context mContext) {
		// Returns true only when a ConnectivityManager exists, an active network is reported, it
		// is connected or connecting, and isAvailable is true. Every other case, including any
		// exception such as a null mContext, falls through to false.
		try {
			ConnectivityManager manager = (ConnectivityManager) mContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (manager != null) {
				NetworkInfo info = manager.getActiveNetworkInfo();

				if (info != null && info.isConnectedOrConnecting()) {
					return info.isAvailable();
				} else {
					return false;
				}
			} else {
				return false;
			}
		}

		catch (Exception e) {
		}
		return false;
	}

	/**
	 * 发送POST请求,数据加密并GZIP压缩后提交,失败时重试一次
	 * 
	 * @param url
	 * @param data
	 * @return
	 */
	@SuppressWarnings("resource")
	public InputStream doRequest(String url, String data) {
		HttpResponse response;
		HttpPost request;
		// NewHttpsClient supplies the client. When it is null no request is attempted, and the
		// null return passes through unzip or readRaw as null again.
		HttpClient client = NewHttpsClient.getHttpClient();
		if (client == null)
			return null;
		request = new HttpPost(url);
		// Every request carries this fixed content-type header, whatever the payload.
		request.setHeader("content-type", "text/html");
		// A null data posts with no entity at all. Otherwise the text is encoded first and
		// compressed second, the mirror image of unzip, which decompresses and then decodes.
		if (data != null) {
			String result = Encrypt.encode(data);
			request.setEntity(new ByteArrayEntity(compress(result
					.getBytes())));
		}
		// Makes up to two attempts with the same HttpPost. ByteArrayEntity is repeatable, so the
		// second attempt resends the identical bytes. A non-200 status and a thrown exception both
		// count as a failed attempt.
		for (int i = 0; i < 2; i++) {
			try {
				response = client.execute(request);
				if (response.getStatusLine().getStatusCode() == 200) {
					// The caller owns this stream. unzip and readRaw both close it once they
					// have read it to the end.
					return response.getEntity().getContent();
				}
			} catch (ClientProtocolException e) {
				LogUtils.e("网络连接异常");
				e.printStackTrace();
			} catch (IOException e) {
				LogUtils.e("网络连接异常");
				e.printStackTrace();
			}
		}
		// Both attempts failed; null is the only failure signal the request methods receive.
		return null;
	}
	//上传头像
	public void uploadPortrait(File file, final headPortraitLoadCallback callback) {
		// The file is sent as image/jpeg under the form field personal_image, whatever its real
		// contents.
		RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpeg"), file);
		//添加文件描述
		MultipartBody.Part part = MultipartBody.Part.createFormData("personal_image", file.getName(), requestBody);
		// The description part is the stored user id from SPUtil, or an empty string when none is
		// stored.
		RequestBody description = RequestBody.create(null, SPUtil.get("id", ""));
		Call<String> call = API.Retrofit().uploadAvatar(description, part);
		// enqueue returns at once and the outcome arrives later through callback, so this method
		// does not block the calling thread.
		call.enqueue(new Callback<String>() {
			@Override
			public void onResponse(Call<String> call, Response<String> response) {
				// Retrofit gives a null body for non-2xx responses, and that case is reported as a
				// failure with the fixed message.
				String result = response.body();
				if (result == null) {
					callback.failure("请求失败");
					return;
				}
				// Only the c field of the reply reaches success. If the body is not JSON or lacks
				// c, the JSONException is printed and neither callback runs.
				try {
					JSONObject object = new JSONObject(result);
					String c = object.getString("c");
					callback.success(c);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(Call<String> call, Throwable t) {
				// Transport errors and cancellations arrive here and map to the same fixed message
				// as an empty body.
				callback.failure("请求失败");
			}
		});
	}
	/**
	 * success receives the "c" value from the upload response. failure receives a fixed message
	 * when the call itself fails or the server answers with an error status.
	 */
	public interface headPortraitLoadCallback {
		void success(String data);

		void failure(String error);
	}

	/**
	 * 获取游戏币余额
	 * 
	 * @param username
	 * @return
	 */
	public String getTTB(String username) {

		// The raw username string itself is the request payload, not a JSON object.
		InputStream is = doRequest(HttpUrl.search_ptb_url, username);
		String result = unzip(is);
		JSONObject object = null;
		String ptb = null;
		try {
			// Example: {"data":"35"} gives "35", and a missing or JSON-null data field gives "0".
			// A failed request, or a body that is not a JSON object, leaves ptb null.
			if (result != null) {
				object = new JSONObject(result);
					if(object.isNull("data"))
						ptb = "0";
					else 
						ptb = object.getString("data");
					}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ptb;
	}

	/**
	 * 获取游戏币充值记录
	 * 
	 * @param username
	 * @param password
	 * @return
	 */
	public PayRecordsResult searchPtbOrder(String username, String password, int pageCode) {
		JSONObject object = null;
		PayRecordsResult payRecordsResult = null;
		try {
			JSONObject json = new JSONObject();
			// The credentials travel under the short keys d and c, with the page number as the
			// integer pagecode.
			json.put("d", username);
			json.put("c", password);
			json.put("pagecode", pageCode);

			InputStream is = doRequest(HttpUrl.ptb_record_url, json.toString());
			String result = unzip(is);
			// The result object is created only after a decodable response. Otherwise this returns
			// null, unlike the methods that create their result up front.
			if (result != null) {
				object = new JSONObject(result);
					payRecordsResult = new PayRecordsResult();
					payRecordsResult.parseJson(object);
				}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return payRecordsResult;
	}

	/**
	 * 游戏余额花费记录
	 * 
	 * @param username
	 * @param password
	 * @return
	 */
	public PayRecordsResult getGamePayRecords(String username, String password, int pageCode) {
		JSONObject object = null;
		PayRecordsResult payRecordsResult = null;
		try {
			JSONObject json = new JSONObject();
			json.put("d", username);
			json.put("c", password);
			json.put("pagecode", pageCode);

			// Same request shape as searchPtbOrder, sent to the game-spend record URL, and parsed
			// by the same PayRecordsResult.parseJson.
			InputStream is = doRequest(HttpUrl.ptb_gameRecord_url,
					json.toString());
			String result = unzip(is);
			if (result != null) {
				object = new JSONObject(result);
					payRecordsResult = new PayRecordsResult();
					payRecordsResult.parseJson(object);
				}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return payRecordsResult;
	}

	/**
	 * 后台发送支付宝支付请求
	 * @param z
	 * @param b
	 * @param c
	 * @param x
	 * @param h
	 * @param k
	 * @return
	 */
	public ResultCode alipayServer(String z, double b,String c,String x,String h,String k) {
		JSONObject object = null;
		ResultCode alipayResultCode = null;
		try {
			JSONObject json = new JSONObject();
			json.put("z", z);
			// The amount b goes in as a JSON number, and j is the fixed string "2".
			json.put("b", b);
			json.put("c", c);
			json.put("x", x);
			json.put("j", "2");
			json.put("h", h);
			json.put("k", k);
			InputStream is = doRequest(HttpUrl.alipay_url, json.toString());

			String result = unzip(is);
			if (result != null) {
				object = new JSONObject(result);
				
					// 解析数据
					alipayResultCode = new ResultCode();
					// parseAlipayJson fills the result. With no decodable response the method
					// returns null, because the ResultCode is created only inside this branch.
					alipayResultCode.parseAlipayJson(object);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return alipayResultCode;
	}
	/**
	 * 支付宝支付发送到后台API
	 * @param z
	 * @param b
	 * @param c  渠道
	 * @param k
	 * @param x
	 * @param j
	 * @param h
	 * @param pr
	 * @return
	 */
	public ResultCode alipayVip( String z,double b,String c,String k,String x,String j,String h,String pr) {
		JSONObject object = null;
		ResultCode alipayResultCode = null;
		try {
			JSONObject json = new JSONObject();
			json.put("z", z);
			json.put("b", b);
			json.put("c", c);
			// os is fixed to "an", and unlike alipayServer, j and the extra pr come from the
			// caller.
			json.put("os", "an");
			json.put("h", h);
			json.put("x", x);
			json.put("j", j);
			json.put("k", k);
			json.put("pr", pr);
			
			InputStream is = doRequest(HttpUrl.aliViPpay_url, json.toString());

			String result = unzip(is);
			if (result != null) {
				object = new JSONObject(result);
					// 解析数据
					alipayResultCode = new ResultCode();
					// Shares parseAlipayJson with alipayServer; only the URL and the field set
					// differ.
					alipayResultCode.parseAlipayJson(object);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return alipayResultCode;
	}
	/**
	 * 话费支付发送到后台
	 * @param z
	 * @param b
	 * @param c
	 * @param f
	 * @param x
	 * @param h
	 * @param j
	 * @param k
	 * @param l
	 * @param y
	 * @param fcallbackurl
	 * @param n
	 * @return
	 */
	public ResultCode  chargeJZ(String z,double b,String c,String f,
			String x,String h,String j,String k,String l,String y,String fcallbackurl,String n) {
		JSONObject object = null;
		ResultCode alipayResultCode = null;
		try {
			JSONObject json = new JSONObject();
			json.put("z", z);//用户名
			json.put("b", b);//金额
			json.put("c", c);//渠道
			json.put("f", f);//渠道标识
			json.put("x", x);//订单号
			json.put("y", y);// 商品详情
			json.put("h", h);// 秘钥值
			json.put("j", j);// 程序包名
			json.put("k", k);// 设备唯一标识符
			json.put("l", l);// MAC地址
			json.put("n", n);// 支付类型值
			json.put("fcallbackurl", fcallbackurl);//功能回调地址

			// Twelve fields, including fcallbackurl, go to JZpay_url. The reply is read with
			// parseAlipayJson, so ResultCode has to accept this endpoint's layout too.
			InputStream is = doRequest(HttpUrl.JZpay_url, json.toString());
			String result = unzip(is);
			if (result != null) {
				object = new JSONObject(result);
					// 解析数据
					alipayResultCode = new ResultCode();
					alipayResultCode.parseAlipayJson(object);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return alipayResultCode;
	}
	/**
	 * 微信支付发送到后台
	 * @param z
	 * @param b
	 * @param c
	 * @param e
	 * @param k
	 * @param l
	 * @return
	 */
	public ResultCode weChatServer(String z, double b,String c, String e, String  k, String l) {
		JSONObject object = null;
		ResultCode wechatResultCode = null;
		try {

			JSONObject json = new JSONObject();
			json.put("z", z);   //用户名
			json.put("b", b);   //金额
			json.put("c", c);   //渠道
			json.put("e", e); 	//渠道标识符
			// j is the fixed "2" here as in alipayServer, and the amount b is again a JSON number.
			json.put("j", "2");
			json.put("k", k);
			json.put("l",l);
			
			InputStream is = doRequest(HttpUrl.wxpay_url,json.toString());
			String result = unzip(is);
			if (result != null) {
				object = new JSONObject(result);
					// 解析数据
				wechatResultCode = new ResultCode();
				// parseWXJson reads this response. A body that is not a JSON object is logged
				// under its own message and leaves the result null.
				wechatResultCode.parseWXJson(object);
			}
		} catch (JSONException e1) {
			LogUtils.e("微信支付数据jiexi异常");
			e1.printStackTrace();
		}
		return wechatResultCode;
	}
	/**
	 * 微信充值VIP
	 * @param z
	 * @param b
	 * @param c
	 * @param k
	 * @param x
	 * @param j
	 * @param h
	 * @param pr
	 * @return
	 */
	public ResultCode wechatVip(String z,double b,String c,String k,String x,String j,String h,String pr) {
		JSONObject object = null;
		ResultCode wechatResultCode = null;
		try {
			JSONObject json = new JSONObject();
			json.put("z", z);
			json.put("b", b);
			json.put("c", c);
			// Same field set as alipayVip, posted to the WeChat VIP URL and read with parseWXJson.
			json.put("os", "an");
			json.put("h", h);
			json.put("x", x);
			json.put("j", j);
			json.put("k", k);
			json.put("pr", pr);
			LogUtils.e("微信充值VIP请求参数h:"+h+"-b:"+b+"-c:"+c+"-j:"+j+"-K:"+k+"username="+c);
			InputStream is = doRequest(HttpUrl.wxvippay_url, json.toString());
			String result = unzip(is);
			if (result != null) {
				object = new JSONObject(result);
				// 解析数据
				wechatResultCode = new ResultCode();
				wechatResultCode.parseWXJson(object);
				
			}
		} catch (JSONException e) {
			LogUtils.e("微信支付数据解析异常");
			e.printStackTrace();
		}
		return wechatResultCode;
	}

	/**
	 * 请求去赚钱界面返回数据
	 * @return
	 */
	public MallTaskResult getMallMakeScoreUrl(String uid) {
		JSONObject object = null;
		JSONObject json = new JSONObject();
		// Created up front, so a failed request or an unparsable body yields an empty
		// MallTaskResult rather than null.
		MallTaskResult mallTaskResult = new MallTaskResult();
		try {

			json.put("uid", uid);
			// The fixed appid "2" that many requests in this class carry.
			json.put("appid", "2");

			// 调服务器获取数据
			InputStream is = doRequest(HttpUrl.get_make_score__url, json.toString());
			// 对上一步获取的流进行解压
			String result = unzip(is);
			if (result != null) {
				// Parsing into JSONObject first confirms the body is a JSON object, throwing
				// JSONException otherwise. Gson then maps the re-serialized text onto the class.
				// The same two-step pattern recurs in the methods below.
				object = new JSONObject(result);
					Gson gson = new Gson();
					mallTaskResult = gson.fromJson(object.toString(), MallTaskResult.class);
					
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mallTaskResult;
	}
	/**
	 * 商城根据任务id获取领取任务地址
	 * @param tid
	 * @return
	 */
	public ResultCode mallgetTaskUrl(String tid) {
		JSONObject object = null;
		JSONObject json = new JSONObject();
		ResultCode resultCode = new ResultCode();
		try {

			// uid is read from the stored id, not from a parameter. With nothing stored, an empty
			// string is sent.
			json.put("uid", SPUtil.get("id", ""));
			json.put("tid", tid);
			json.put("appid", "2");

			// 调服务器获取数据
			InputStream is = doRequest(HttpUrl.mall_gettask_url, json.toString());
			// 对上一步获取的流进行解压
			String result = unzip(is);

			if (result != null) {
				object = new JSONObject(result);
					Gson gson = new Gson();
					// 解析数据
					resultCode = new ResultCode();
					// The instance is replaced by a fresh ResultCode just before parsing. If the
					// request fails, the instance created at the top is returned instead of null.
					resultCode.parseGetMallJson(object);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultCode;
	}
	/**
	 * 通过任务id获取ABC任务奖励结果
	 * @param id
	 * @return
	 */
	public ABCResult getReceiveResult(String id) {
		JSONObject object = null;
		JSONObject json = new JSONObject();
		ABCResult abcResultUrl = new ABCResult();
		try {

			json.put("id", id);
			// When no username is stored, SPUtil's default string is sent as the username. Every
			// username lookup in this class uses that same fallback.
			json.put("username", SPUtil.get("username", "点击立即登陆"));

			// 调服务器获取数据
			InputStream is = doRequest(HttpUrl.GET_RECEIVE_RESULT,
					json.toString());
			// 对上一步获取的流进行解压
			String result = unzip(is);
			// Logs the decoded text, or null, before any parsing.
			Log.i("aaaaaa", ""+result);
			if (result != null) {
				object = new JSONObject(result);
					Gson gson = new Gson();
					abcResultUrl = gson.fromJson(object.toString(), ABCResult.class);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return abcResultUrl;
	}
	/**
	 * 充值换礼界面获取礼包列表
	 * @param type
	 * @param pagecode
	 * @return
	 */
	public MallExchangeResult getMallListUrl(String type, int pagecode) {
		JSONObject object = null;
		JSONObject json = new JSONObject();
		MallExchangeResult mallExchangeResultUrl = new MallExchangeResult();
		try {

			json.put("appid", "2");
			json.put("type", type);
			// pagecode goes as a JSON number and type as text, both passed through unchecked.
			json.put("pagecode", pagecode);

			// 调服务器获取数据
			InputStream is = doRequest(HttpUrl.get_mall_list_url, json.toString());
			// 对上一步获取的流进行解压
			String result = unzip(is);

			if (result != null) {
				object = new JSONObject(result);
					Gson gson = new Gson();
					mallExchangeResultUrl = gson.fromJson(object.toString(), MallExchangeResult.class);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mallExchangeResultUrl;
	}

	/**
	 * 使用金币兑换礼包
	 * 点击使用按钮时向后台发送请求地址领取礼包
	 * @param gid
	 * @param uid
	 * @return
	 */
	public ABCResult getExchageGiftUrl(String gid, String uid) {
		JSONObject object = null;
		JSONObject json = new JSONObject();
		ABCResult abcResultUrl = new ABCResult();
		try {

			json.put("appid", "2");
			json.put("gid", gid);
			// uid comes from the caller here, unlike the comment methods, which read it from
			// SPUtil.
			json.put("uid", uid);

			// 调服务器获取数据
			InputStream is = doRequest(HttpUrl.get_mall_dogift_url, json.toString());
			// 对上一步获取的流进行解压
			String result = unzip(is);

			if (result != null) {
				object = new JSONObject(result);
					Gson gson = new Gson();
					abcResultUrl = gson.fromJson(object.toString(), ABCResult.class);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return abcResultUrl;
	}

	/**
	 * 获取详情界面评论接口
	 * @param gid
	 * @param pageCode
	 * @return
	 */
	public CommentsResult getCommentUrl(String gid,int pageCode) {
		JSONObject object = null;
		JSONObject json = new JSONObject();
		CommentsResult commentResultUrl = new CommentsResult();
		try {

			json.put("gid",gid );
			json.put("uid", SPUtil.get("id", ""));
			json.put("appid", "2");
			json.put("username", SPUtil.get("username", "点击立即登陆"));
			// Both the stored id and the stored username are attached alongside the page number,
			// so the request depends on SPUtil state as well as the arguments.
			json.put("pagecode", pageCode);
			// 调服务器获取数据
			InputStream is = doRequest(HttpUrl.get_gamedetailcomments_url, json.toString());
			// 读取未压缩的返回数据
			String result = readRaw(is);

			// The response was read with readRaw, so it is parsed as plain JSON with no gunzip or
			// decoding. A gzip-encoded reply would make JSONObject throw, and the empty
			// CommentsResult created above would be returned.
			if (result != null) {
				object = new JSONObject(result);
					Gson gson = new Gson();
					commentResultUrl = gson.fromJson(object.toString(), CommentsResult.class);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return commentResultUrl;
	}
	/**
	 * 请求二级评论列表
	 * @param gid
	 * @param comment_id
	 * @return
	 */
	public CommentsResult getSecondCommentUrl(String gid, String comment_id) {
		JSONObject object = null;
		JSONObject json = new JSONObject();
		CommentsResult secondResultUrl = new CommentsResult();
		try {
			json.put("gid",gid );
			// The JSON key is comments_id even though the parameter is comment_id.
			json.put("comments_id", comment_id);
			json.put("uid", SPUtil.get("id", ""));
			json.put("appid", "2");
			json.put("username", SPUtil.get("username",  "点击立即登陆"));
			
			// 调服务器获取数据
			InputStream is = doRequest(HttpUrl.get_Segamedetailcomments_url, json.toString());
			// 读取未压缩的返回数据
			String result = readRaw(is);

			// Read raw like getCommentUrl; the parse falls back to the empty CommentsResult on
			// non-JSON text.
			if (result != null) {
				object = new JSONObject(result);
					Gson gson = new Gson();
					secondResultUrl = gson.fromJson(object.toString(), CommentsResult.class);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return secondResultUrl;
	}
	/**
	 * 点赞
	 * @param gid
	 * @param commentId
	 * @return
	 */
	public ABCResult likeCommentUrl(String gid, String commentId) {
		JSONObject object = null;
		JSONObject json = new JSONObject();
		ABCResult commentResultUrl = new ABCResult();
		try {

			json.put("gid",gid );
			json.put("comments_id", commentId);
			json.put("uid", SPUtil.get("id", ""));
			json.put("appid", "2");
			json.put("username", SPUtil.get("username",  "点击立即登陆"));
			// 调服务器获取数据
			InputStream is = doRequest(HttpUrl.get_likegamedetailcomments_url, json.toString());
			// 对上一步获取的流进行解压
			String result = unzip(is);

			// Unlike the two comment-list requests, this response goes through unzip, so it must
			// be gzip data that Encrypt.decode accepts.
			if (result != null) {
				object = new JSONObject(result);
					Gson gson = new Gson();
					commentResultUrl = gson.fromJson(object.toString(), ABCResult.class);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return commentResultUrl;
	}
	/**
	 * 发回复评论
	 * @param gid
	 * @param pid
	 * @param content
	 * @return
	 */
	public WriteCommentResult sendCommentUrl(String gid, String pid,String content) {
		JSONObject object = null;
		JSONObject json = new JSONObject();
		WriteCommentResult commentResultUrl = new WriteCommentResult();
		try {

			json.put("gid",gid );
			// pid is passed through as given. sendQuestionUrl posts to the same URL with an extra
			// type1 field.
			json.put("pid", pid);
			json.put("content",content);
			json.put("uid", SPUtil.get("id", ""));
			json.put("appid", "2");
			json.put("username", SPUtil.get("username",  "点击立即登陆"));
			// 调服务器获取数据
			InputStream is = doRequest(HttpUrl.send_gamedetailcomments_url, json.toString());
			// 对上一步获取的流进行解压
			String result = unzip(is);

			if (result != null) {
				object = new JSONObject(result);
					Gson gson = new Gson();
					commentResultUrl = gson.fromJson(object.toString(), WriteCommentResult.class);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return commentResultUrl;
	}
	/**
	 * 积分换礼获取积分
	 * @param uid
	 * @return
	 */
	public ABCResult getScoreUrl(String uid) {
		JSONObject object = null;
		JSONObject json = new JSONObject();
		ABCResult scoreResult = new ABCResult();
		try {

			json.put("appid", "2");
			// uid comes from the caller. On failure the empty ABCResult created above is returned.
			json.put("uid",uid);
			// 调服务器获取数据
			InputStream is = doRequest(HttpUrl.get_mall_score_url,json.toString());
			// 对上一步获取的流进行解压
			String result = unzip(is);
			if (result != null) {
				object = new JSONObject(result);
					Gson gson = new Gson();
					scoreResult = gson.fromJson(object.toString(), ABCResult.class);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return scoreResult;
	}
	/**
	 * 积分换礼获取金币
	 * @return
	 */
	public GoldCoinResult getCoinUrl() {
		JSONObject object = null;
		JSONObject json = new JSONObject();
		GoldCoinResult coinResult = new GoldCoinResult();
		try {
			
			json.put("appid", "2");
			json.put("uid", SPUtil.get("id", ""));
			// Both identity fields come from SPUtil, so this request takes no parameters at all.
			json.put("username", SPUtil.get("username",  "点击立即登陆"));
			// 调服务器获取数据
			InputStream is = doRequest(HttpUrl.get_mall_coin_url, json.toString());
			// 对上一步获取的流进行解压
			String result = unzip(is);
			if (result != null) {
				object = new JSONObject(result);
					Gson gson = new Gson();
					coinResult = gson.fromJson(object.toString(), GoldCoinResult.class);
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return coinResult;
	}
	/**
	 * 积分换礼界面选中积分兑换金币
	 * @return
	 */
	public ABCResult getexchangeCoinUrl(String number,String djq,String gid) {
		JSONObject object = null;
		JSONObject json = new JSONObject();
		ABCResult coinResult = new ABCResult();
		try {
			
			json.put("appid", "2");
			json.put("uid", SPUtil.get("id", ""));
			json.put("username", SPUtil.get("username",  "点击立即登陆"));
			// number, djq and gid are sent as the given strings, with no checks in this method.
			json.put("number",number);
			json.put("djq",djq);
			json.put("gid",gid);
			// 调服务器获取数据
			InputStream is = doRequest(HttpUrl.get_exchange_coin_url, json.toString());
			// 对上一步获取的流进行解压
			String result = unzip(is);
			if (result != null) {
				object = new JSONObject(result);
					Gson gson = new Gson();
					coinResult = gson.fromJson(object.toString(), ABCResult.class);
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return coinResult;
	}
	/**
	 * 请求修改收货地址接口返回数据
	 * @return
	 */
	public ABCResult putAddressUrl(String uid, String lid,String realname,String tel,String address) {
		JSONObject object = null;
		JSONObject json = new JSONObject();
		ABCResult addressResult = new ABCResult();
		try {

			json.put("appid", "2");
			json.put("uid", uid);
			json.put("lid", lid);
			json.put("realname", realname);
			json.put("tel", tel);
			// The address fields and lid are passed through unchanged; an empty ABCResult comes
			// back on failure.
			json.put("address", address);
			// 调服务器获取数据
			InputStream is = doRequest(HttpUrl.put_address__url, json.toString());
			// 对上一步获取的流进行解压
			String result = unzip(is);
			if (result != null) {
				object = new JSONObject(result);
					Gson gson = new Gson();
					addressResult = gson.fromJson(object.toString(), ABCResult.class);
					
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return addressResult;
	}
	/**
	 * 请求每日签到接口返回数据
	 * @return
	 */
	public ABCResult getSignUrl(String uid) {
		JSONObject object = null;
		JSONObject json = new JSONObject();
		ABCResult abcResult = new ABCResult();
		try {

			json.put("appid", "2");
			// The sign-in request carries only the fixed appid and the caller's uid.
			json.put("uid", uid);
			// 调服务器获取数据
			InputStream is = doRequest(HttpUrl.get_mall_sign__url, json.toString());
			// 对上一步获取的流进行解压
			String result = unzip(is);
			if (result != null) {
				object = new JSONObject(result);
					Gson gson = new Gson();
					abcResult = gson.fromJson(object.toString(), ABCResult.class);
					
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return abcResult;
	}
	/**
	 * 请求登陆接口返回数据
	 * @param username
	 * @param password
	 * @param cpsId
	 * @return
	 */
	public RealLoginResult requestLoginUrl(String username, String password, String cpsId) {
		JSONObject object = null;
		JSONObject json = new JSONObject();
		RealLoginResult realLoginResult = new RealLoginResult();
		try {

			json.put("appid", "2");
			json.put("username", username);
			// The password is placed in the JSON as given; doRequest then applies Encrypt.encode
			// and gzip to the whole body.
			json.put("password", password);
			json.put("cpsId", cpsId);
			// imei comes from SPUtil and is an empty string when not stored.
			json.put("imei", SPUtil.get("imei", ""));
			// 调服务器获取数据
			InputStream is = doRequest(HttpUrl.login_url, json.toString());
			// 对上一步获取的流进行解压
			String result = unzip(is);
			if (result != null) {
				object = new JSONObject(result);
					Gson gson = new Gson();
					realLoginResult = gson.fromJson(object.toString(), RealLoginResult.class);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return realLoginResult;
	}
	/**
	 * 请求注册接口返回数据
	 * @param user_login
	 * @param password
	 * @param cpsId
	 * @return
	 */
	public RegisterResult requestNormalRegisterUrl(String user_login, String password, String cpsId) {
		JSONObject object = null;
		JSONObject json = new JSONObject();
		RegisterResult registerResult = new RegisterResult();
		try {

			json.put("appid", "2");
			json.put("user_login", user_login);
			json.put("password", password);
			// device is the JSON number 2, while gameid and appid are the string "2".
			json.put("device", 2);
			json.put("gameid", "2");
			json.put("cpsId", cpsId);
			json.put("imei", SPUtil.get("imei", ""));
			// 调服务器获取数据
			InputStream is = doRequest(HttpUrl.normal_register_url, json.toString());
			// 对上一步获取的流进行解压
			String result = unzip(is);
			if (result != null) {
				object = new JSONObject(result);
					Gson gson = new Gson();
					registerResult = gson.fromJson(object.toString(), RegisterResult.class);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return registerResult;
	}
	/**
	 * 请求忘记密码接口返回数据
	 * @return
	 */
	public YzmResult requestForgetPwdUrl(String phone, String yzm, String password,String repassword, String cpsId) {
		JSONObject object = null;
		JSONObject json = new JSONObject();
		YzmResult yzmResult = new YzmResult();
		try {

			json.put("appid", "2");
			json.put("phone", phone);
			json.put("password", password);
			// Both password and repassword go to the server; this method does not compare them.
			json.put("repassword", repassword);
			json.put("yzm", yzm);
			json.put("cpsId", cpsId);
			// 调服务器获取数据
			InputStream is = doRequest(HttpUrl.forgetpwd_url, json.toString());
			// 对上一步获取的流进行解压
			String result = unzip(is);
			if (result != null) {
				object = new JSONObject(result);
					Gson gson = new Gson();
					yzmResult = gson.fromJson(object.toString(), YzmResult.class);
					
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return yzmResult;
	}
	/**
	 * 请求注册接口返回数据
	 * @param phone
	 * @param yzm
	 * @param password
	 * @param cpsId
	 * @return
	 */
	public YzmResult requestPhoneResgisterUrl(String phone, String yzm, String password, String cpsId) {
		JSONObject object = null;
		JSONObject json = new JSONObject();
		YzmResult yzmResult = new YzmResult();
		try {

			json.put("appid", "2");
			json.put("phone", phone);
			json.put("password", password);
			json.put("yzm", yzm);
			// Same fixed device, gameid and stored imei fields as the normal registration, keyed
			// by phone and yzm instead of user_login.
			json.put("device", 2);
			json.put("gameid", "2");
			json.put("cpsId", cpsId);
			json.put("imei", SPUtil.get("imei", ""));
			// 调服务器获取数据
			InputStream is = doRequest(HttpUrl.phone_register_url, json.toString());
			// 对上一步获取的流进行解压
			String result = unzip(is);
			if (result != null) {
				object = new JSONObject(result);
					Gson gson = new Gson();
					yzmResult = gson.fromJson(object.toString(), YzmResult.class);
					
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return yzmResult;
	}

	/**
	 * 领取礼包返回数据
	 * @param cid
	 * @param uid
	 * @return
	 */
	public GiftCode getCodeUrl(String cid, String uid) {
		JSONObject object = null;
		JSONObject json = new JSONObject();
		GiftCode codeResult = new GiftCode();
		try {

			json.put("appid", "2");
			json.put("cid", cid);
			// cid and uid come from the caller; an empty GiftCode is returned on failure.
			json.put("uid", uid);
			// 调服务器获取数据
			InputStream is = doRequest(HttpUrl.getCode, json.toString());
			// 对上一步获取的流进行解压
			String result = unzip(is);
			if (result != null) {
				object = new JSONObject(result);
					Gson gson = new Gson();
					codeResult = gson.fromJson(object.toString(), GiftCode.class);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return codeResult;
	}
	/**
	 * 设置手机号
	 * @return
	 */
	public BindResult getBindingUrl(String uid,String phone,String yzm) {
		JSONObject object = null;
		JSONObject json = new JSONObject();
		BindResult bindResult = new BindResult();
		try {

			json.put("appid", "2");
			json.put("uid", uid);
			json.put("phone", phone);
			// The verification code goes under the key yzm, as in the other phone-based requests.
			json.put("yzm",yzm);
			// 调服务器获取数据
			InputStream is = doRequest(HttpUrl.getBinding, json.toString());
			// 对上一步获取的流进行解压
			String result = unzip(is);
			if (result != null) {
				object = new JSONObject(result);
					Gson gson = new Gson();
					bindResult = gson.fromJson(object.toString(), BindResult.class);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bindResult;
	}
	
	
	/**
	 * 请求游消息认证界面数据
	 * @return
	 */
	public CheckResult getAuthentication(String uid) {
		JSONObject object = null;
		JSONObject json = new JSONObject();
		CheckResult checkResult = new CheckResult();
		try {

			// Only uid is sent, with no appid.
			json.put("uid",uid);
			// 调服务器获取数据
			InputStream is = doRequest(HttpUrl.getAuthentication, json.toString());
			// 对上一步获取的流进行解压
			String result = unzip(is);
			if (result != null) {
				object = new JSONObject(result);
					Gson gson = new Gson();
					checkResult = gson.fromJson(object.toString(), CheckResult.class);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return checkResult;
	}
	
	/**
	 * 游戏界面认证实名
	 * @param i
	 * @param id
	 * @param r
	 */
	public CheckResult setAuthentication(String i,String id,String r) {
		JSONObject object = null;
		JSONObject json = new JSONObject();
		CheckResult checkResult = new CheckResult();
		try {

			json.put("i",i);
			json.put("id",id);
			// The keys i, id and r carry the three arguments unchanged.
			json.put("r",r);
			// 调服务器获取数据
			InputStream is = doRequest(HttpUrl.setAuthentication, json.toString());
			// 对上一步获取的流进行解压
			String result = unzip(is);
			if (result != null) {
				object = new JSONObject(result);
					Gson gson = new Gson();
					checkResult = gson.fromJson(object.toString(), CheckResult.class);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return checkResult;
	}
	
	/**
	 * 修改昵称
	 */
	public YzmResult getChangeNameUrl(String uid,String name) {
		JSONObject object = null;
		JSONObject json = new JSONObject();
		YzmResult yzmResult = new YzmResult();
		try {

			json.put("appid", "2");
			json.put("uid", uid);
			// The new nickname is sent as given; the reply is mapped onto YzmResult, the same
			// class used for registration and password replies.
			json.put("name", name);
			// 调服务器获取数据
			InputStream is = doRequest(HttpUrl.get_changename_url, json.toString());
			// 对上一步获取的流进行解压
			String result = unzip(is);
			if (result != null) {
				object = new JSONObject(result);
					Gson gson = new Gson();
					yzmResult = gson.fromJson(object.toString(), YzmResult.class);
					
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return yzmResult;
	}
	/**
	 * 判断会员类型
	 * @param uid
	 * @param username
	 */
	public VIPResult getCheckIsVip(String uid,String username) {
		JSONObject object = null;
		JSONObject json = new JSONObject();
		VIPResult vipResult = new VIPResult();
		try {
			
			json.put("appid", "2");
			json.put("uid", uid);
			// uid and username are both taken from the caller, not from SPUtil.
			json.put("username", username);
			// 调服务器获取数据
			InputStream is = doRequest(HttpUrl.get_checkIsVip_url, json.toString());
			// 对上一步获取的流进行解压
			String result = unzip(is);
			if (result != null) {
				object = new JSONObject(result);
					Gson gson = new Gson();
					vipResult = gson.fromJson(object.toString(), VIPResult.class);
					
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return vipResult;
	}
	/**
	 * 获取游戏币
	 * @param username
	 * @return
	 */
	public CheckPtbResult getptbGold(String username) {
		JSONObject object = null;
		JSONObject json = new JSONObject();
		CheckPtbResult Result = new CheckPtbResult();
		try {
			
			// Unlike getTTB, the username is wrapped in a JSON object and the whole reply is
			// mapped onto CheckPtbResult.
			json.put("username",username);
			// 调服务器获取数据
			InputStream is = doRequest(HttpUrl.get_getptb_url, json.toString());
			// 对上一步获取的流进行解压
			String result = unzip(is);
			if (result != null) {
				object = new JSONObject(result);
					Gson gson = new Gson();
					Result = gson.fromJson(object.toString(), CheckPtbResult.class);
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return Result;
	}
	
	
	/**
	 * 修改密码界面请求接口
	 */
	public YzmResult setPassUrl(String oldPass, String newPass, String uid) {
		JSONObject object = null;
		JSONObject json = new JSONObject();
		YzmResult yzmResult = new YzmResult();
		try {
			
			json.put("appid", "2");
			json.put("uid", uid);
			json.put("oldPass", oldPass);
			// The old and new passwords go as given; an empty YzmResult is returned on failure.
			json.put("newPass", newPass);
			// 调服务器获取数据
			InputStream is = doRequest(HttpUrl.set_pass_url, json.toString());
			// 对上一步获取的流进行解压
			String result = unzip(is);
			if (result != null) {
				object = new JSONObject(result);
					Gson gson = new Gson();
					yzmResult = gson.fromJson(object.toString(), YzmResult.class);
					
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return yzmResult;
	}
	
	/**
	 * 快速注册游客登陆接口
	 * @param param
	 * @return
	 */
	public ResultCode visitorLogin(String param) {
		JSONObject object = null;
		// param is sent as is, so the caller supplies the complete request text. unzip sits
		// outside the try because it declares no JSONException.
		InputStream is = doRequest(HttpUrl.URL_USER_TOURIST,param);
		// 对上一步获取的流进行解压
		String result = unzip(is);
		// This instance is returned even when the request fails; its fields then stay at their
		// defaults because parseLoginJson never runs.
		ResultCode loginResultCode = new ResultCode();
		try {
			if (result != null) {
				object = new JSONObject(result);
					// 解析数据
					loginResultCode.parseLoginJson(object);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return loginResultCode;
	}
	/**
	 * 微信登陆接口
	 * @param param
	 * @return
	 */
	public  WXLoginResult WeixinLogin(String param){
		
		JSONObject object = null;
		// As in visitorLogin, the caller's text is the whole request body.
		InputStream is = doRequest(HttpUrl.URL_WEICHAT_LOGIN, param);
		// 对上一步获取的流进行解压
		String result = unzip(is);
		WXLoginResult wxLoginResult = new WXLoginResult();
		try {
			if (result != null) {
				
				JSONObject jo = new JSONObject();
				
				object = new JSONObject(result);
					// 解析数据
					Gson gson = new Gson();
					// The Gson-mapped WXLoginResult replaces the default instance only when the
					// reply is a JSON object.
					wxLoginResult = gson.fromJson(object.toString(), WXLoginResult.class);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return wxLoginResult;
	}
	/**
	 * Asks the server about the stored user id's binding, sending only uid read from SPUtil. A
	 * failed request returns an empty CheckBindResult.
	 */
	public CheckBindResult getcheckBindingUrl() {
		JSONObject object = null;
		JSONObject json = new JSONObject();
		CheckBindResult checkBindResult = new CheckBindResult();
		try {

			json.put("uid", SPUtil.get("id", ""));
			// 调服务器获取数据
			InputStream is = doRequest(HttpUrl.getcheckBinding, json.toString());
			// 对上一步获取的流进行解压
			String result = unzip(is);
			if (result != null) {
				object = new JSONObject(result);
					Gson gson = new Gson();
					checkBindResult = gson.fromJson(object.toString(), CheckBindResult.class);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return checkBindResult;
	}
	/**
	 * Sends the stored uid with the verification code under yzm to getchangeBinding. An empty
	 * CancelBind is returned on failure.
	 */
	public CancelBind getcancelBindingUrl(String code) {
		JSONObject object = null;
		JSONObject json = new JSONObject();
		CancelBind bindResult = new CancelBind();
		try {

			json.put("uid", SPUtil.get("id", ""));
			json.put("yzm", code);
			// 调服务器获取数据
			InputStream is = doRequest(HttpUrl.getchangeBinding, json.toString());
			// 对上一步获取的流进行解压
			String result = unzip(is);
			if (result != null) {
				object = new JSONObject(result);
					Gson gson = new Gson();
					bindResult = gson.fromJson(object.toString(), CancelBind.class);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bindResult;
	}

	/**
	 * 向官网充值ABC历史
	 * @param z
	 * @param b
	 * @param c
	 * @param x
	 * @param k
	 * @param l
	 * @param y
	 * @param tt
	 * @return
	 */

	public ResultCode OfficialDeal(final String z, final String b, final String c,final String x,final String k,
								   final String l,final String y, final String tt) {
		JSONObject object = null;
		ResultCode alipayResultCode = null;
		try {
			JSONObject json = new JSONObject();
			json.put("z", z);
			// All eight arguments are strings here, including the amount b, whereas alipayServer
			// sends b as a number.
			json.put("b",b);
			json.put("c",c);
			json.put("x",x);
			json.put("k",k);
			json.put("l",l);
			json.put("y",y);
			json.put("tt",tt);
			InputStream is = doRequest(HttpUrl.DEAL_Alipay,json.toString());

			String result = unzip(is);
			if (result != null) {
				object = new JSONObject(result);
					// 解析数据
					alipayResultCode = new ResultCode();
					// The ResultCode is created only in this branch, so a failed request returns
					// null.
					alipayResultCode.parseAlipayJson(object);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return alipayResultCode;
	}
	public ResultCode OfficialWXDeal(final String z, final String b, final String c,final String x,final String k,
								   final String l,final String y, final String tt) {
		JSONObject object = null;
		ResultCode alipayResultCode = null;
		try {
			JSONObject json = new JSONObject();
			json.put("z", z);
			json.put("b",b);
			json.put("c",c);
			// Same body as OfficialDeal plus the fixed j "2", posted to DEAL_WXPAY. Its reply is
			// also read with parseAlipayJson.
			json.put("j","2");
			json.put("x",x);
			json.put("k",k);
			json.put("l",l);
			json.put("y",y);
			json.put("tt",tt);
			InputStream is = doRequest(HttpUrl.DEAL_WXPAY,json.toString());

			String result = unzip(is);
			if (result != null) {
				object = new JSONObject(result);
					// 解析数据
					alipayResultCode = new ResultCode();
					alipayResultCode.parseAlipayJson(object);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return alipayResultCode;
	}
	//话费充值
	public ResultCode  chargeJZDeal(final String z, final String b, final String c,final String x,final String k,
									final String l,final String y, final String tt) {
		JSONObject object = null;
		ResultCode alipayResultCode = null;
		try {
			JSONObject json = new JSONObject();
			json.put("z", z);
			json.put("b",b);
			json.put("c",c);
			json.put("x",x);
			json.put("k",k);
			json.put("l",l);
			json.put("y",y);
			json.put("tt",tt);
			// Same eight string fields as OfficialDeal, posted to DEAL_JZPAY, with null returned
			// on failure.
			InputStream is = doRequest(HttpUrl.DEAL_JZPAY, json.toString());
			String result = unzip(is);
			if (result != null) {
				object = new JSONObject(result);
					// 解析数据
					alipayResultCode = new ResultCode();
					alipayResultCode.parseAlipayJson(object);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return alipayResultCode;
	}
	/**
	 * 申请寄售
	 * @param gid
	 * @param xiaohao_id
	 * @param uid
	 * @param deviceType
	 * @param prices
	 * @param gathering
	 * @param title
	 * @param describe
	 * @param secondaryCode
	 * @param server
	 * @param yzm
	 * @param files
	 */
	public void dealSell(String gid, String xiaohao_id, String uid, String deviceType, String prices, String gathering,
									 String title, String describe, String secondaryCode, String server, String yzm, File[] files, final dealSellCallback dealSellCallback) {
		// One part per file, so parts matches files in length and order. An empty array sends no
		// image parts.
		MultipartBody.Part[] parts = new MultipartBody.Part[files.length];
		int index = 0;
		for (File file : files) {
			RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
			// Every file shares the field name personal_image[], with the bracketed name repeated
			// once per file.
			parts[index] = MultipartBody.Part.createFormData("personal_image[]", file.getName(), requestFile);
			index++;
		}
		// "6" is a fixed argument placed between server and yzm. Its position has to match the parameter
		// order of the Retrofit dealSell method.
		Call<String> call = API.Retrofit().dealSell(gid, xiaohao_id, uid, deviceType, prices, gathering, title, describe, secondaryCode, server,"6", yzm, parts);
		// Asynchronous like uploadPortrait; the listing result reaches dealSellCallback later, not
		// this method's caller.
		call.enqueue(new Callback<String>() {
			@Override
			public void onResponse(Call<String> call, Response<String> response) {
				String result = response.body();
				if (result == null) {
					dealSellCallback.failure("请求失败");
					return;
				}
				// success receives an ABCResult built by hand from the string fields a, b and c.
				// If any of them is missing, getString throws, the exception is printed, and
				// neither callback runs.
				try {
					JSONObject object = new JSONObject(result);
					ABCResult dealSellBackData = new ABCResult();
					dealSellBackData.setA(object.getString("a"));
					dealSellBackData.setB(object.getString("b"));
					dealSellBackData.setC(object.getString("c"));
					dealSellCallback.success(dealSellBackData);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Call<String> call, Throwable t) {
				// The throwable is logged, and the caller sees only the fixed failure message.
				LogUtils.d(t.toString());
				dealSellCallback.failure("请求失败");
			}
		});
	}
	/**
	 * Shared by dealSell and dealSellModify. success carries the a, b and c fields of the reply,
	 * and failure carries a fixed message for a transport error or a null body.
	 */
	public interface dealSellCallback {
		void success(ABCResult data);

		void failure(String error);
	}
	//修改寄售
	public void dealSellModify(String gid, String xiaohao_id,
							   String uid, String deviceType, String prices, String gathering, String title, String describe, String secondaryCode,String server, String yzm,String id, File[] files, final dealSellCallback dealSellCallback) {
		// The image parts are built exactly as in dealSell; id, passed after yzm, is the only
		// extra field.
		MultipartBody.Part[] parts = new MultipartBody.Part[files.length];
		int index = 0;
		for (File file : files) {
			RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
			parts[index] = MultipartBody.Part.createFormData("personal_image[]", file.getName(), requestFile);
			index++;
		}
		Call<String> call = null;
		// Here the fixed "6" sits between server and yzm, matching the parameter order of
		// dealSellModify.
		call = API.Retrofit().dealSellModify(gid, xiaohao_id,uid,deviceType,prices,gathering,title,describe,secondaryCode,server,"6",yzm,id,parts);
		call.enqueue(new Callback<String>() {
			@Override
			public void onResponse(Call<String> call, Response<String> response) {
				String result = response.body();
				if (result == null) {
					dealSellCallback.failure("请求失败");
					return;
				}
				try {
					// Same hand-built ABCResult as dealSell. A reply missing a, b or c invokes
					// neither callback.
					JSONObject object = new JSONObject(result);
					ABCResult dealSellBackData = new ABCResult();
					dealSellBackData.setA(object.getString("a"));
					dealSellBackData.setB(object.getString("b"));
					dealSellBackData.setC(object.getString("c"));
					dealSellCallback.success(dealSellBackData);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Call<String> call, Throwable t) {
				LogUtils.d(t.toString());
				dealSellCallback.failure("请求失败");
			}
		});
	}
	/**
	 * 发出疑问
	 * @param gid
	 * @param pid
	 * @param content
	 * @return
	 */
	public WriteCommentResult sendQuestionUrl(String gid, String pid , String content) {
		JSONObject object = null;
		JSONObject json = new JSONObject();
		WriteCommentResult commentResultUrl = new WriteCommentResult();
		try {

			json.put("gid",gid );
			json.put("pid", pid);
			json.put("content",content);
			json.put("uid", SPUtil.get("id", ""));
			json.put("appid", "2");
			json.put("username", SPUtil.get("username",  "点击立即登陆"));
			// type1 "5" is the only field that sets this request apart from sendCommentUrl; both
			// use the same URL and response class.
			json.put("type1","5");
			// 调服务器获取数据
			InputStream is = doRequest(HttpUrl.send_gamedetailcomments_url, json.toString());
			// 对上一步获取的流进行解压
			String result = unzip(is);

			if (result != null) {
				object = new JSONObject(result);
					Gson gson = new Gson();
					commentResultUrl = gson.fromJson(object.toString(), WriteCommentResult.class);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return commentResultUrl;
	}
	/**
	 * 获取回答评论列表
	 * @param gid
	 * @param comment_id
	 * @return
	 */
	public CommentsResult getAnswerList(String gid, String comment_id) {
		JSONObject object = null;
		JSONObject json = new JSONObject();
		CommentsResult secondResultUrl = new CommentsResult();
		try {
			json.put("gid",gid );
			json.put("comments_id", comment_id);
			json.put("uid", SPUtil.get("id", ""));
			json.put("appid", "2");
			json.put("username", SPUtil.get("username",  "点击立即登陆"));
			// Adds type1 "5" to the second-level comment request. The reply is read raw like
			// getSecondCommentUrl's.
			json.put("type1","5");
			// 调服务器获取数据
			InputStream is = doRequest(HttpUrl.get_Segamedetailcomments_url, json.toString());
			// 读取未压缩的返回数据
			String result = readRaw(is);

			if (result != null) {
				object = new JSONObject(result);
					Gson gson = new Gson();
					secondResultUrl = gson.fromJson(object.toString(), CommentsResult.class);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return secondResultUrl;
	}

	/**
	 * 领取金币数据返回
	 * @param tid
	 * @param id
	 * @return
	 */
	public ABCResult AchieveTask(String tid, String id) {
		JSONObject object = null;
		// Starts as null, so unlike the other Gson-based methods here, a failed request returns
		// null instead of an empty instance.
		ABCResult result = null;
		try {
			JSONObject json = new JSONObject();
			json.put("tid", tid);
			json.put("id", id);
			json.put("username", SPUtil.get("username", "点击立即登陆"));
			json.put("appid", "2");
			InputStream is = doRequest(HttpUrl.ACHIEVE_TASK, json.toString());
			String JsonString = unzip(is);

			if (JsonString != null) {
				object = new JSONObject(JsonString);
					Gson gson = new Gson();
					result = gson.fromJson(object.toString(), ABCResult.class);
			}

		} catch (JSONException e) {
			// A reply that is not a JSON object is logged under this message and leaves result
			// null.
			LogUtils.e("领取金币数据解析异常");
			e.printStackTrace();
		}

		return result;
	}
}
