/*
 * Maps dish picture requests under the upload path, printing the requested picture name and
 * answering with an empty map.
 */
package com.velvoza.server.netty.restful;

import java.util.HashMap;
import java.util.Map;

import org.nesty.commons.annotations.Controller;
import org.nesty.commons.annotations.PathVariable;
import org.nesty.commons.annotations.RequestMapping;

@Controller
@RequestMapping("/canyin-frontdesk/upload")
public class ImageController {

	@RequestMapping("/dish/{picName}")
	public Map<String, Object> dishPic(@PathVariable("picName") String picName) {
		System.out.println(picName);
		Map<String, Object> map = new HashMap<>();
		return map;
	}
}
