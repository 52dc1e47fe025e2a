package com.zalroren.entity.dao;

import com.zalroren.entity.StoreMaterialDetail;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface StoreMaterialDetailDao extends JpaRepository<StoreMaterialDetail, String> {
    /**
     * 查询出入库明细
     *
     * @param restId /
     * @param smId   /
     * @return /
     */
    List<StoreMaterialDetail> findByRestIdAndSmId(String restId, String smId);

    /**
     * 按操作类型查询原料出入库明细，按创建时间升序
     *
     * @param restId /
     * @param shId   /
     * @param rmId   /
     * @param opType /
     * @return /
     */
    List<StoreMaterialDetail> findByRestIdAndShIdAndRmIdAndOpTypeOrderByCreateTimeAsc(String restId, String shId, String rmId, String opType);
}
