/*
 * A Spring service that reads, saves and deletes TableBillRelation rows by passing each call on to
 * TableBillRelationDao. The one exception is getTableBillRelations, which uses DinnerBillMyDao's
 * query instead.
 */
package com.zalroren.service;

import com.zalroren.entity.TableBillRelation;
import com.zalroren.entity.dao.TableBillRelationDao;
import com.zalroren.entity.mybatis.dao.DinnerBillMyDao;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class TableBillRelationService {

    @Autowired
    private TableBillRelationDao tableBillRelationDao;

    @Autowired
    private DinnerBillMyDao dinnerBillMyDao;
    
    public List<TableBillRelation> findAll() {
        return tableBillRelationDao.findAll();
    }

    public List<TableBillRelation> getTableBillRelations() {
        return dinnerBillMyDao.getTableBillRelations();
    }
    
    public void delete(String id) {
        tableBillRelationDao.delete(id);
    }

    /**
     * Filters on both table id and bill type; findByTabId filters on table id alone.
     */
    public List<TableBillRelation> findByTabIdAndTabBillType(String tabId, String tabBillType) {
        return tableBillRelationDao.findByTabIdAndTabBillType(tabId, tabBillType);
    }

    public List<TableBillRelation> findByTabId(String tabId) {
        return tableBillRelationDao.findByTabId(tabId);
    }

    public TableBillRelation save(TableBillRelation e) {
        return tableBillRelationDao.save(e);
    }

}
