/*
 * Stand-in replacement for the unavailable org.nesty framework: a Netty HTTP server routing
 * requests to @Controller classes. scanHttpController instantiates every @Controller class of a
 * package (directories and jars of the class path) and maps its @RequestMapping methods by HTTP
 * method and path (class prefix + method path, {name} segments bind @PathVariable). Parameters come
 * from the query string and url-encoded form body (@RequestParam), headers (@Header) and the JSON
 * body (@RequestBody, Jackson), converted to the parameter type; a missing optional primitive is 0.
 * A String result is written as text, any other as JSON. Unknown path or method: 404, missing
 * required or malformed parameter: 400, exception in the handler: 500.
 */
package org.nesty.core.server;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.http.DefaultFullHttpResponse;
import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.HttpHeaderNames;
import io.netty.handler.codec.http.HttpObjectAggregator;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.HttpServerCodec;
import io.netty.handler.codec.http.HttpServerKeepAliveHandler;
import io.netty.handler.codec.http.HttpVersion;
import io.netty.handler.codec.http.QueryStringDecoder;
import io.netty.handler.timeout.ReadTimeoutHandler;
import io.netty.util.CharsetUtil;
import io.netty.util.concurrent.DefaultEventExecutorGroup;
import io.netty.util.concurrent.EventExecutorGroup;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.jar.JarEntry;

import org.nesty.commons.annotations.Controller;
import org.nesty.commons.annotations.Header;
import org.nesty.commons.annotations.PathVariable;
import org.nesty.commons.annotations.RequestBody;
import org.nesty.commons.annotations.RequestMapping;
import org.nesty.commons.annotations.RequestParam;
import org.nesty.commons.constant.http.RequestMethod;
import org.nesty.commons.exception.ControllerRequestMappingException;

public class NestyServer {

	private static final ObjectMapper MAPPER = new ObjectMapper()
			.disable(SerializationFeature.FAIL_ON_EMPTY_BEANS)
			.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);

	private final int port;
	private final Map<NestyOptions<?>, Object> options = new HashMap<>();
	private final List<Route> routes = new ArrayList<>();
	private EventLoopGroup bossGroup, ioGroup;
	private EventExecutorGroup workerGroup;
	private Channel channel;
	private PrintWriter accessLog;

	public NestyServer(int port) {
		this.port = port;
	}

	public <T> NestyServer option(NestyOptions<T> key, T value) {
		options.put(key, value);
		return this;
	}

	@SuppressWarnings("unchecked")
	private <T> T get(NestyOptions<T> key) {
		return options.containsKey(key) ? (T) options.get(key) : key.defaultValue;
	}

	public void scanHttpController(String packageName) throws ControllerRequestMappingException {
		String dir = packageName.replace('.', '/');
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		List<String> names = new ArrayList<>();
		try {
			for (URL url : Collections.list(loader.getResources(dir))) {
				if ("jar".equals(url.getProtocol())) {
					for (JarEntry e : Collections.list(((JarURLConnection) url.openConnection()).getJarFile().entries())) {
						if (e.getName().startsWith(dir + "/") && e.getName().endsWith(".class")) {
							names.add(e.getName());
						}
					}
				} else {
					Path root = Paths.get(url.toURI());
					Files.walk(root).filter(p -> p.toString().endsWith(".class"))
							.forEach(p -> names.add(dir + "/" + root.relativize(p).toString().replace(File.separatorChar, '/')));
				}
			}
			for (String name : names) {
				Class<?> c = Class.forName(name.substring(0, name.length() - 6).replace('/', '.'), false, loader);
				if (c.isAnnotationPresent(Controller.class)) {
					addController(c);
				}
			}
		} catch (ControllerRequestMappingException e) {
			throw e;
		} catch (Exception e) {
			throw new ControllerRequestMappingException("cannot scan " + packageName + ": " + e);
		}
	}

	private void addController(Class<?> c) throws ReflectiveOperationException, ControllerRequestMappingException {
		Object controller = c.newInstance();
		RequestMapping prefix = c.getAnnotation(RequestMapping.class);
		for (Method m : c.getMethods()) {
			RequestMapping mapping = m.getAnnotation(RequestMapping.class);
			if (mapping == null) {
				continue;
			}
			Route route = new Route(controller, m, (prefix == null ? "" : prefix.value()) + mapping.value(), mapping.method());
			for (Route other : routes) {
				for (RequestMethod method : route.methods) {
					if (other.methods.contains(method) && Arrays.equals(other.segments, route.segments)) {
						throw new ControllerRequestMappingException("duplicate mapping " + method + " " + route.path);
					}
				}
			}
			routes.add(route);
		}
	}

	public boolean start() {
		try {
			String log = get(NestyOptions.ACCESS_LOG);
			if (log != null) {
				File file = new File(log.replace('\\', '/'));
				file.getParentFile().mkdirs();
				accessLog = new PrintWriter(new FileWriter(file, true), true);
			}
			bossGroup = new NioEventLoopGroup(1);
			ioGroup = new NioEventLoopGroup(get(NestyOptions.IO_THREADS));
			workerGroup = new DefaultEventExecutorGroup(get(NestyOptions.WORKER_THREADS));
			int timeout = get(NestyOptions.TCP_TIMEOUT);
			channel = new ServerBootstrap().group(bossGroup, ioGroup).channel(NioServerSocketChannel.class)
					.option(ChannelOption.SO_BACKLOG, get(NestyOptions.TCP_BACKLOG))
					.childOption(ChannelOption.TCP_NODELAY, get(NestyOptions.TCP_NODELAY))
					.childHandler(new ChannelInitializer<SocketChannel>() {
						@Override
						protected void initChannel(SocketChannel ch) {
							ch.pipeline().addLast(new ReadTimeoutHandler(timeout, TimeUnit.MILLISECONDS), new HttpServerCodec(),
									new HttpServerKeepAliveHandler(), new HttpObjectAggregator(16 * 1024 * 1024));
							ch.pipeline().addLast(workerGroup, new Dispatcher());
						}
					}).bind(port).sync().channel();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public void join() throws InterruptedException {
		if (channel != null) {
			channel.closeFuture().sync();
		}
	}

	public void shutdown() {
		if (bossGroup != null) {
			bossGroup.shutdownGracefully();
			ioGroup.shutdownGracefully();
			workerGroup.shutdownGracefully();
		}
		if (accessLog != null) {
			accessLog.close();
		}
	}

	private static String[] split(String path) {
		return Arrays.stream(path.split("/")).filter(s -> !s.isEmpty()).toArray(String[]::new);
	}

	private static class Route {
		final Object controller;
		final Method method;
		final String path;
		final String[] segments;
		final List<RequestMethod> methods;

		Route(Object controller, Method method, String path, RequestMethod[] methods) {
			this.controller = controller;
			this.method = method;
			this.path = path;
			this.segments = split(path);
			this.methods = Arrays.asList(methods);
		}

		/** Path variables of a matching request, null when the route does not match. */
		Map<String, String> match(String httpMethod, String[] request) {
			if (request.length != segments.length || !methods.stream().anyMatch(m -> m.name().equals(httpMethod))) {
				return null;
			}
			Map<String, String> vars = new HashMap<>();
			for (int i = 0; i < segments.length; i++) {
				if (segments[i].startsWith("{") && segments[i].endsWith("}")) {
					vars.put(segments[i].substring(1, segments[i].length() - 1), request[i]);
				} else if (!segments[i].equals(request[i])) {
					return null;
				}
			}
			return vars;
		}
	}

	private static class HttpError extends Exception {
		final HttpResponseStatus status;

		HttpError(HttpResponseStatus status, String message) {
			super(message);
			this.status = status;
		}
	}

	private class Dispatcher extends SimpleChannelInboundHandler<FullHttpRequest> {

		@Override
		protected void channelRead0(ChannelHandlerContext ctx, FullHttpRequest req) {
			long begin = System.currentTimeMillis();
			HttpResponseStatus status = HttpResponseStatus.OK;
			String body, type = "application/json; charset=UTF-8";
			try {
				QueryStringDecoder query = new QueryStringDecoder(req.uri(), CharsetUtil.UTF_8);
				String[] segments = split(query.path());
				Route route = null;
				Map<String, String> vars = null;
				for (Route r : routes) {
					if ((vars = r.match(req.method().name(), segments)) != null) {
						route = r;
						break;
					}
				}
				if (route == null) {
					throw new HttpError(HttpResponseStatus.NOT_FOUND, "no mapping for " + req.method() + " " + query.path());
				}
				Map<String, List<String>> params = new HashMap<>(query.parameters());
				String contentType = req.headers().get(HttpHeaderNames.CONTENT_TYPE);
				String content = req.content().toString(CharsetUtil.UTF_8);
				if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
					params.putAll(new QueryStringDecoder(content, CharsetUtil.UTF_8, false).parameters());
				}
				Parameter[] ps = route.method.getParameters();
				Object[] args = new Object[ps.length];
				for (int i = 0; i < ps.length; i++) {
					Class<?> t = ps[i].getType();
					String raw = null, name = null;
					boolean required = false;
					RequestParam rp = ps[i].getAnnotation(RequestParam.class);
					Header h = ps[i].getAnnotation(Header.class);
					PathVariable pv = ps[i].getAnnotation(PathVariable.class);
					try {
						if (ps[i].isAnnotationPresent(RequestBody.class)) {
							name = "request body";
							args[i] = content.trim().isEmpty() ? null : MAPPER.readValue(content, t);
							continue;
						} else if (rp != null) {
							List<String> values = params.get(name = rp.value());
							raw = values == null || values.isEmpty() ? null : values.get(0);
							required = rp.required();
						} else if (h != null) {
							raw = req.headers().get(name = h.value());
							required = h.required();
						} else if (pv != null) {
							raw = vars.get(name = pv.value());
						}
						if (raw == null && required) {
							throw new HttpError(HttpResponseStatus.BAD_REQUEST, "missing required parameter " + name);
						}
						args[i] = raw == null ? (t.isPrimitive() ? Array.get(Array.newInstance(t, 1), 0) : null) : MAPPER.convertValue(raw, t);
					} catch (IllegalArgumentException | java.io.IOException e) {
						throw new HttpError(HttpResponseStatus.BAD_REQUEST, "bad parameter " + name + ": " + e.getMessage());
					}
				}
				Object result = route.method.invoke(route.controller, args);
				if (result instanceof String) {
					body = (String) result;
					type = "text/plain; charset=UTF-8";
				} else {
					body = MAPPER.writeValueAsString(result);
				}
			} catch (HttpError e) {
				status = e.status;
				body = e.getMessage();
				type = "text/plain; charset=UTF-8";
			} catch (Exception e) {
				Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
				cause.printStackTrace();
				status = HttpResponseStatus.INTERNAL_SERVER_ERROR;
				body = String.valueOf(cause);
				type = "text/plain; charset=UTF-8";
			}
			FullHttpResponse rsp = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, status, Unpooled.copiedBuffer(body, CharsetUtil.UTF_8));
			rsp.headers().set(HttpHeaderNames.CONTENT_TYPE, type);
			rsp.headers().setInt(HttpHeaderNames.CONTENT_LENGTH, rsp.content().readableBytes());
			ctx.writeAndFlush(rsp);
			if (accessLog != null) {
				accessLog.println(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + " " + ctx.channel().remoteAddress() + " "
						+ req.method() + " " + req.uri() + " " + status.code() + " " + (System.currentTimeMillis() - begin) + "ms");
			}
		}

		@Override
		public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
			ctx.close();
		}
	}
}
