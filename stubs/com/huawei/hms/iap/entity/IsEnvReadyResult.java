/* Stand-in for Huawei HMS IsEnvReadyResult: the IAP environment is ready. */
package com.huawei.hms.iap.entity;

public class IsEnvReadyResult {
}
