/*
 * Spring Data JPA repository for SetReplaceDishe rows, with a finder that lists every row linked
 * to one sdId.
 */
package com.zalroren.entity.dao;

import com.zalroren.entity.SetReplaceDishe;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface SetReplaceDisheDao extends JpaRepository<SetReplaceDishe, String> {

    /**
     * 查询可替换菜品明细
     *
     * @param sdId /
     * @return /
     */
    List<SetReplaceDishe> findBySdId(String sdId);
}
