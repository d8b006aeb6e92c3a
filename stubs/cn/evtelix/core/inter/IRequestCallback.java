/*
 * Stand-in for the maker's core SDK (cn.evtelix.core): answer of a request.
 */
package cn.evtelix.core.inter;

import cn.evtelix.core.entity.ResultInfo;

public interface IRequestCallback {

    void onResponse(ResultInfo result);
}
