/* Stand-in for Huawei update SDK ApkUpgradeInfo: an update the store offers. */
package com.huawei.updatesdk.service.appmgr.bean;

public class ApkUpgradeInfo implements java.io.Serializable {
}
