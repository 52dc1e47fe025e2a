package com.zalroren.entity.dao;

import java.io.Serializable;

import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.repository.NoRepositoryBean;
import org.springframework.data.repository.PagingAndSortingRepository;

/**
 * <p>
 * description: base dao interface
 * </p>
 */
@NoRepositoryBean
public interface BaseDao<T, ID extends Serializable> extends
		PagingAndSortingRepository<T, ID>,
		JpaSpecificationExecutor<T> {

}
