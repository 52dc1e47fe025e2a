/*
 * Gives static access to beans from one Spring context, built from applicationContext.xml when the
 * class is first initialized. If that build fails, the class cannot be used.
 */
package com.zalroren.libUtil.util;

import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Spring容器管理工具类
 */
public class BeanUtil {
	/**
	 * The private constructor means the class is used only through getBean.
	 */
	private BeanUtil() {
	}

	// 加载applicationContext.xml
	private static ApplicationContext ac = new ClassPathXmlApplicationContext(
			"classpath:/applicationContext.xml");

	/**
	 * 获取spring管理的bean
	 * 
	 * @param beanName
	 *            spring配置文件中配置的id
	 */
	public static Object getBean(String beanName) {
		// Spring throws if no bean has this id.
		return ac.getBean(beanName);
	}

}
