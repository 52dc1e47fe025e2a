/*
 * Passes store material detail queries straight to StoreMaterialDetailDao, with no caching or
 * extra checks.
 */
package com.zalroren.service;

import com.zalroren.entity.StoreMaterialDetail;
import com.zalroren.entity.dao.StoreMaterialDetailDao;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class StoreMaterialDetailService {
    private static String TAG = "StoreMaterialDetailService";

    @Autowired
    private StoreMaterialDetailDao storeMaterialDetailDao;

    public List<StoreMaterialDetail> findByRestIdAndSmId(String restId, String smId) {
        return storeMaterialDetailDao.findByRestIdAndSmId(restId, smId);
    }

    /**
     * The ascending creation-time ordering comes from the DAO method; this wrapper adds no sorting
     * or filtering of its own.
     */
    public List<StoreMaterialDetail> findByRestIdAndShIdAndRmIdAndOpTypeOrderByCreateTimeAsc(String restId, String shId, String rmId, String opType) {
        return storeMaterialDetailDao.findByRestIdAndShIdAndRmIdAndOpTypeOrderByCreateTimeAsc(restId, shId, rmId, opType);
    }
}
