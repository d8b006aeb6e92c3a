/* Stand-in for Huawei HMS OnSuccessListener: a task's result. */
package com.huawei.hmf.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
