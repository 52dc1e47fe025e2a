/*
 * Looks up storehouses in three ways: a single one by id through the shared entity cache, the
 * non-deleted one of a branch, or all of them.
 */
package com.zalroren.service;

import com.zalroren.entity.StoreHouse;
import com.zalroren.entity.dao.StoreHouseDao;
import com.zalroren.libUtil.common.TrueFalseEnum;
import com.zalroren.service.cache.EntityEhcache;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class StoreHouseService {
    private static String TAG = "StoreHouseService";

    private static String TAG_B = "StoreHouseServiceBranch";
    @Autowired
    private StoreHouseDao storeHouseDao;

    public StoreHouse loadOne(String id) {
        EntityEhcache cache = EntityEhcache.getInstance();

        // The key joins TAG and the id, so storehouse entries share the entityCache region with
        // other entity types without colliding.
        StoreHouse entity = (StoreHouse) cache.get("entityCache", TAG + id);
        if (entity != null) {
            return entity;
        }
        entity = storeHouseDao.findOne(id);
        cache.put("entityCache", TAG + id, entity);
        return entity;
    }

    public StoreHouse findByBranchRestId(Integer branchRestId){
        // Matches only a storehouse whose delete flag equals the FALSE code.
        return storeHouseDao.findByBranchRestIdAndDeleteFlag(branchRestId, TrueFalseEnum.FALSE.getCode());
    }

    public List<StoreHouse> findAll(){
        return storeHouseDao.findAll();
    }
}
