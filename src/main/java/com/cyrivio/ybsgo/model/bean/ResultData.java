/*
 * Field-for-field shape of a server reply: an error id, message, timestamp and an update-version
 * record, plus an isEncrypt flag.
 */
package com.cyrivio.ybsgo.model.bean;

public class ResultData {


    public GdResultBean data;


    public class GdResultBean {


        public int errorID;
        public String message;
        public String timestamp;
        public UpdateVersionBean object;


    }

    public class UpdateVersionBean {


        public Integer id;
        public int versionCode;
        public String versionName;
        public String apkUrl;
        public String description;
        public String newFeatures;
        public boolean mandatory;

    }
    /**
     * Sits at the top level beside data, not inside it.
     */
    public boolean isEncrypt;
}
