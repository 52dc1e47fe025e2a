/*
 * Spring Data JPA repository for Printer rows that also implements JpaSpecificationExecutor, so
 * callers can pass Specification criteria as well as use the derived finders. Each derived finder
 * filters on the int branchRestId and is narrowed by status and type as its name says.
 */
package com.zalroren.entity.dao;

import com.zalroren.entity.Printer;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;

public interface PrinterDao extends JpaRepository<Printer, String>, JpaSpecificationExecutor<Printer> {

    /**
     * 查询打印机
     *
     * @param branchRestId /
     * @param status       /
     * @return /
     */
    List<Printer> findByBranchRestIdAndStatus(int branchRestId, String status);

    /**
     * Unpaged list of every printer for the branchRestId, regardless of status or type.
     */
    List<Printer> findByBranchRestId(int branchRestId);

    List<Printer> findByBranchRestIdAndStatusAndType(int branchRestId, String status, String type);

    /**
     * Paged overload of the same filter, where the Pageable supplies the page number, size and any
     * sort.
     */
    Page<Printer> findByBranchRestId(int branchRestId, Pageable pageable);

}
