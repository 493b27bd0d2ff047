package com.jaldenia.lib.engine;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * If the reply has no "PoolList" key, Gson leaves this null rather than empty, so callers must
 * handle null.
 */
class GetPoolListModelResponse {

    @SerializedName("PoolList")
    private List<PoolModel> poolList;

    /**
     * No args constructor for use in serialization
     *
     */
    public GetPoolListModelResponse() {
    }

    /**
     * 
     * @return
     *     The poolList
     */
    public List<PoolModel> getPoolList() {
        return poolList;
    }

    /**
     * 
     * @param poolList
     *     The PoolList
     */
    public void setPoolList(List<PoolModel> poolList) {
        this.poolList = poolList;
    }

}
