/*
 * Holds what an object-storage upload needs: an access key id and secret with a security token,
 * the endpoint and bucket to write to, the object key, and the path the file can be fetched from
 * afterward. All values are read-only strings.
 */
package com.norleno.gamebox.result;

public class OSSResult {
    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;
    private String endPoint;
    private String bucket;
    private String key;
    private String downloadPath;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public String getEndPoint() {
        return endPoint;
    }

    public String getBucket() {
        return bucket;
    }

    public String getKey() {
        return key;
    }

    public String getDownloadPath() {
        return downloadPath;
    }
}
