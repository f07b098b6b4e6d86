package com.vmware.vcac.componentregistry.server;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.vmware.vcac.componentregistry.rest.stubs.EndPoint;
import com.vmware.vcac.componentregistry.rest.stubs.EndPointType;
import com.vmware.vcac.componentregistry.rest.stubs.EndPointTypeExtension;
import com.vmware.vcac.componentregistry.rest.stubs.EndPointTypeSpec;
import com.vmware.vcac.componentregistry.rest.stubs.LinkResolveRequest;
import com.vmware.vcac.componentregistry.rest.stubs.ResolvedLinks;
import com.vmware.vcac.componentregistry.rest.stubs.ServiceInfo;
import com.vmware.vcac.componentregistry.rest.stubs.ServiceRegistration;
import com.vmware.vcac.componentregistry.rest.stubs.ServiceStatus;
import com.vmware.vcac.componentregistry.rest.stubs.ServiceType;
import com.vmware.vcac.platform.content.forms.Form;
import com.vmware.vcac.platform.rest.data.PagedResources;
import com.vmware.vcac.platform.rest.data.Resources;
import com.vmware.vcac.platform.rest.data.logging.LoggerEntity;
import com.vmware.vcac.platform.rest.data.logging.LoggerLevel;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Stand-in for the component registry server. It keeps what is registered in memory and answers
 * the registry client's REST requests, JSON over HTTP on a loopback port. Ids are assigned on
 * create and unknown ids answer 404. The default endpoint (or service) of a type is the first one
 * registered of that type; the SSO endpoint is the default endpoint of type {@value #SSO_TYPE}, the
 * identity-token endpoint the one of type {@value #IDENTITY_TOKEN_TYPE}. Lists are paged by the
 * query parameters page and size.
 */
public class RegistryServer {

    public static final String SSO_TYPE = "sso-endpoint";
    public static final String IDENTITY_TOKEN_TYPE = "identity-token-endpoint";

    private final ObjectMapper json = new ObjectMapper()
            .disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
    private final HttpServer server;
    private final Map<String, ServiceInfo> services = new LinkedHashMap<>();
    private final Map<String, EndPoint> endPoints = new LinkedHashMap<>();
    private final Map<String, EndPointTypeExtension> extensions = new LinkedHashMap<>();
    private final Map<String, EndPointTypeSpec> specs = new LinkedHashMap<>();
    private final Map<String, LoggerLevel> levels = new HashMap<>();
    private final List<ServiceStatus> statuses = new ArrayList<>();

    /**
     * Starts the server on the port of the loopback address; port 0 takes a free one.
     */
    public RegistryServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        System.out.println("Component registry stand-in at " + new RegistryServer(Integer.parseInt(args[0])).getUri());
    }

    public URI getUri() {
        return URI.create("http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/");
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        byte[] body = new byte[0];
        try {
            String path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            Object result = route(exchange.getRequestMethod() + " " + path, path.split("/"), exchange);
            if (result instanceof URI) {
                status = 201;
                exchange.getResponseHeaders().set("Location",
                        "http://" + exchange.getRequestHeaders().getFirst("Host") + "/" + result);
            } else if (result == null) {
                status = 204;
            } else {
                body = json.writeValueAsBytes(result);
                exchange.getResponseHeaders().set("Content-Type", "application/json");
            }
        } catch (NoSuchElementException e) {
            status = 404;
        } catch (JsonProcessingException | IllegalArgumentException e) {
            status = 400;
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private Object route(String route, String[] p, HttpExchange exchange) throws IOException {
        if (on(route, "GET services")) {
            return page(services.keySet().stream().map(this::service), exchange);
        } else if (on(route, "POST services")) {
            return URI.create("services/" + register(read(exchange, ServiceInfo.class)));
        } else if (on(route, "POST services/registration")) {
            return URI.create("services/registration/"
                    + register(read(exchange, ServiceRegistration.class).getServiceInfo()));
        } else if (on(route, "GET services/types")) {
            return distinct(services.values().stream().map(ServiceInfo::getServiceType), ServiceType::getServiceTypeId);
        } else if (on(route, "GET services/types/*")) {
            return page(servicesOfType(p[2]).map(s -> service(s.getId())), exchange);
        } else if (on(route, "GET services/types/*/default")) {
            return service(servicesOfType(p[2]).findFirst().orElseThrow().getId());
        } else if (on(route, "GET services/types/*/endpoints")) {
            return page(endPointsOf(e -> p[2].equals(services.get(e.getServiceInfoId()).getServiceTypeId())), exchange);
        } else if (on(route, "GET services/types/*/endpoints/types")) {
            return distinct(endPointsOf(e -> p[2].equals(services.get(e.getServiceInfoId()).getServiceTypeId()))
                    .map(EndPoint::getEndPointType), EndPointType::getTypeId);
        } else if (on(route, "GET services/types/*/endpoints/*")) {
            return page(endPointsOf(e -> p[2].equals(services.get(e.getServiceInfoId()).getServiceTypeId())
                    && p[4].equals(typeOf(e))), exchange);
        } else if (on(route, "GET services/status")) {
            return page(statuses.stream(), exchange);
        } else if (on(route, "GET services/status/current")) {
            return page(services.keySet().stream().map(this::currentStatus), exchange);
        } else if (on(route, "GET services/status/current/*")) {
            return currentStatus(found(services.get(p[3])).getId());
        } else if (on(route, "GET services/logging/*/*")) {
            LoggerEntity logger = new LoggerEntity();
            logger.setServiceTypeId(knownServiceType(p[2]));
            logger.setCategory(p[3]);
            logger.setLevel(levels.getOrDefault(p[2] + "/" + p[3], LoggerLevel.INFO));
            return logger;
        } else if (on(route, "PUT services/logging/*/*/level")) {
            levels.put(knownServiceType(p[2]) + "/" + p[3], read(exchange, LoggerLevel.class));
            return null;
        } else if (on(route, "PUT services/logging/*/level")) {
            LoggerLevel level = read(exchange, LoggerLevel.class);
            serviceTypeIds().forEach(type -> levels.put(type + "/" + p[2], level));
            return null;
        } else if (on(route, "GET services/*")) {
            return service(p[1]);
        } else if (on(route, "PUT services/*")) {
            found(services.get(p[1]));
            store(p[1], read(exchange, ServiceInfo.class), "UPDATED");
            return null;
        } else if (on(route, "DELETE services/*")) {
            found(services.remove(p[1]));
            endPoints.values().removeIf(e -> p[1].equals(e.getServiceInfoId()));
            addStatus(p[1], "UNREGISTERED");
            return null;
        } else if (on(route, "GET services/*/endpoints")) {
            return page(service(p[1]).getEndPoints().stream(), exchange);
        } else if (on(route, "GET services/*/endpoints/*")) {
            return endPointsOf(e -> p[1].equals(e.getServiceInfoId()) && p[3].equals(typeOf(e))).findFirst().orElseThrow();
        } else if (on(route, "POST services/*/endpoints/*")) {
            found(services.get(p[1]));
            EndPoint endPoint = read(exchange, EndPoint.class);
            if (endPoint.getEndPointType() == null) {
                endPoint.setEndPointType(new EndPointType());
                endPoint.getEndPointType().setTypeId(p[3]);
            }
            endPoints.values().removeIf(e -> p[1].equals(e.getServiceInfoId()) && p[3].equals(typeOf(e)));
            return URI.create("endpoints/" + store(p[1], endPoint));
        } else if (on(route, "GET endpoints")) {
            return page(endPoints.values().stream(), exchange);
        } else if (on(route, "GET endpoints/types")) {
            return distinct(endPoints.values().stream().map(EndPoint::getEndPointType), EndPointType::getTypeId);
        } else if (on(route, "GET endpoints/types/sso")) {
            return defaultEndPoint(SSO_TYPE);
        } else if (on(route, "GET endpoints/types/identity/token")) {
            return defaultEndPoint(IDENTITY_TOKEN_TYPE);
        } else if (p.length > 2 && p[2].equals("extensions")) {
            return crud(route, p, exchange, extensions, EndPointTypeExtension.class, EndPointTypeExtension::setId);
        } else if (p.length > 2 && p[2].equals("specs")) {
            return crud(route, p, exchange, specs, EndPointTypeSpec.class, EndPointTypeSpec::setId);
        } else if (on(route, "GET endpoints/forms/types/*")) {
            endPointsOf(e -> p[3].equals(typeOf(e))).findFirst().orElseThrow();
            return form(p[3], null);
        } else if (on(route, "GET endpoints/forms/*")) {
            EndPoint endPoint = found(endPoints.get(p[2]));
            return form(typeOf(endPoint), endPoint.getUrl());
        } else if (on(route, "GET endpoints/types/*")) {
            return page(endPointsOf(e -> p[2].equals(typeOf(e))), exchange);
        } else if (on(route, "GET endpoints/types/*/default")) {
            return defaultEndPoint(p[2]);
        } else if (on(route, "GET endpoints/*")) {
            return found(endPoints.get(p[1]));
        } else if (on(route, "PUT endpoints/*")) {
            EndPoint endPoint = read(exchange, EndPoint.class);
            endPoint.setId(p[1]);
            store(found(endPoints.get(p[1])).getServiceInfoId(), endPoint);
            return null;
        } else if (on(route, "DELETE endpoints/*")) {
            found(endPoints.remove(p[1]));
            return null;
        } else if (on(route, "POST api/tenants/*/links")) {
            ResolvedLinks resolved = new ResolvedLinks();
            for (String type : read(exchange, LinkResolveRequest.class).getLinks()) {
                endPointsOf(e -> type.equals(typeOf(e))).findFirst()
                        .ifPresent(e -> resolved.getLinks().put(type, e.getUrl().replace("{tenant}", p[2])));
            }
            return resolved;
        }
        throw new NoSuchElementException(route);
    }

    /**
     * Create, read, list, replace and delete of the extensions or specs under endpoints/types/.
     * A spec is created by POST, and PUT creates or replaces either.
     */
    private <T> Object crud(String route, String[] p, HttpExchange exchange, Map<String, T> items, Class<T> type,
            BiConsumer<T, String> setId) throws IOException {
        if (on(route, "GET endpoints/types/*")) {
            return page(items.values().stream(), exchange);
        } else if (on(route, "POST endpoints/types/specs")) {
            String id = UUID.randomUUID().toString();
            T item = read(exchange, type);
            setId.accept(item, id);
            items.put(id, item);
            return URI.create("endpoints/types/specs/" + id);
        } else if (on(route, "GET endpoints/types/*/*")) {
            return found(items.get(p[3]));
        } else if (on(route, "PUT endpoints/types/*/*")) {
            T item = read(exchange, type);
            setId.accept(item, p[3]);
            items.put(p[3], item);
            return null;
        } else if (on(route, "DELETE endpoints/types/*/*")) {
            found(items.remove(p[3]));
            return null;
        }
        throw new NoSuchElementException(route);
    }

    private static boolean on(String route, String pattern) {
        return route.matches(pattern.replace("*", "[^/]+"));
    }

    private <T> T read(HttpExchange exchange, Class<T> type) throws IOException {
        return json.readValue(exchange.getRequestBody(), type);
    }

    private static <T> T found(T item) {
        return Optional.ofNullable(item).orElseThrow();
    }

    private String register(ServiceInfo serviceInfo) {
        String id = UUID.randomUUID().toString();
        store(id, Objects.requireNonNull(serviceInfo, "serviceInfo"), "REGISTERED");
        return id;
    }

    /**
     * Stores the service under the id, its endpoints in place of those it had.
     */
    private void store(String id, ServiceInfo serviceInfo, String status) {
        serviceInfo.setId(id);
        endPoints.values().removeIf(e -> id.equals(e.getServiceInfoId()));
        serviceInfo.getEndPoints().forEach(e -> store(id, e));
        services.put(id, serviceInfo);
        addStatus(id, status);
    }

    private String store(String serviceId, EndPoint endPoint) {
        if (endPoint.getId() == null) {
            endPoint.setId(UUID.randomUUID().toString());
        }
        endPoint.setServiceInfoId(serviceId);
        endPoints.put(endPoint.getId(), endPoint);
        return endPoint.getId();
    }

    /**
     * @return the service with its endpoints as they are now.
     */
    private ServiceInfo service(String id) {
        ServiceInfo serviceInfo = found(services.get(id));
        serviceInfo.setEndPoints(endPointsOf(e -> id.equals(e.getServiceInfoId())).collect(Collectors.toList()));
        return serviceInfo;
    }

    private Stream<ServiceInfo> servicesOfType(String serviceTypeId) {
        return services.values().stream().filter(s -> serviceTypeId.equals(s.getServiceTypeId()));
    }

    private Collection<String> serviceTypeIds() {
        return services.values().stream().map(ServiceInfo::getServiceTypeId).filter(Objects::nonNull)
                .collect(Collectors.toSet());
    }

    private String knownServiceType(String serviceTypeId) {
        return serviceTypeIds().stream().filter(serviceTypeId::equals).findFirst().orElseThrow();
    }

    private Stream<EndPoint> endPointsOf(Predicate<EndPoint> filter) {
        return endPoints.values().stream().filter(filter);
    }

    private EndPoint defaultEndPoint(String typeId) {
        return endPointsOf(e -> typeId.equals(typeOf(e))).findFirst().orElseThrow();
    }

    private static String typeOf(EndPoint endPoint) {
        return endPoint.getEndPointType() == null ? null : endPoint.getEndPointType().getTypeId();
    }

    private void addStatus(String serviceId, String status) {
        ServiceStatus serviceStatus = new ServiceStatus();
        serviceStatus.setServiceId(serviceId);
        serviceStatus.setStatus(status);
        statuses.add(serviceStatus);
    }

    private ServiceStatus currentStatus(String serviceId) {
        return statuses.stream().filter(s -> serviceId.equals(s.getServiceId())).reduce((a, b) -> b).orElseThrow();
    }

    /**
     * A form for an endpoint of the type: its field url, with the value given.
     */
    private static Form form(String typeId, String url) {
        Form form = new Form();
        form.setTypeId(typeId);
        form.getValues().put("url", url);
        return form;
    }

    private static <T> Resources<T> distinct(Stream<T> items, Function<T, String> key) {
        Map<String, T> byKey = new LinkedHashMap<>();
        items.filter(Objects::nonNull).forEach(item -> byKey.putIfAbsent(key.apply(item), item));
        Resources<T> resources = new Resources<>();
        resources.setContent(new ArrayList<>(byKey.values()));
        return resources;
    }

    private static <T> PagedResources<T> page(Stream<T> items, HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] nameValue = pair.split("=", 2);
            query.put(nameValue[0], nameValue.length > 1 ? nameValue[1] : "");
        }
        int number = Integer.parseInt(query.getOrDefault("page", "0"));
        int size = Integer.parseInt(query.getOrDefault("size", "20"));
        List<T> all = items.collect(Collectors.toList());
        PagedResources<T> page = new PagedResources<>();
        page.setContent(all.stream().skip((long) number * size).limit(size).collect(Collectors.toList()));
        page.setNumber(number);
        page.setSize(size);
        page.setTotalElements(all.size());
        return page;
    }
}
