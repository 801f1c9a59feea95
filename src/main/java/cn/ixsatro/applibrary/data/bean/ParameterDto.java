/*
 * Request body wrapper with a free-form data object and an optional page request. The static
 * helpers build common bodies and convert them to strings with JsonUtils.toJsonWithType, and
 * toString uses the same conversion but falls back to "{}".
 */
package cn.ixsatro.applibrary.data.bean;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;
import cn.lanlelin.quicklibrary.util.JsonUtils;

import java.util.Map;

public class ParameterDto extends BaseModel {
    /**
     * Declared as Object although every constructor takes ParamDataDto, so any other type has to
     * be assigned to the field directly.
     */
    public Object data;
    public PageBean pageQueryReq;

    public ParameterDto() {
    }

    public ParameterDto(ParamDataDto data) {
        this.data = data;
    }

    public ParameterDto(ParamDataDto data, PageBean pageQueryReq) {
        this.data = data;
        this.pageQueryReq = pageQueryReq;
    }

    public ParameterDto(PageBean pageQueryReq) {
        this.pageQueryReq = pageQueryReq;
    }

    public static String getDataString(ParamDataDto data) {
        return JsonUtils.toJsonWithType(data, ParamDataDto.class);
    }

    public static String getMapString(Map data) {
        return JsonUtils.toJsonWithType(data, Map.class);
    }

    /**
     * Page size is fixed at 10, data stays unset, and page is passed through without any range
     * check.
     */
    public static String getPageParam(int page) {
        ParameterDto param = new ParameterDto();
        param.pageQueryReq = new PageBean();
        param.pageQueryReq.page = page;
        param.pageQueryReq.pageSize = 10;
        return JsonUtils.toJsonWithType(param, ParameterDto.class);
    }

    public static ParameterDto getParamDto() {
        return new ParameterDto();
    }

    public static String getParamEmptyString() {
        // Returns the literal "{}" without going through JsonUtils.
        return "{}";
    }

    public static String getParamString() {
        return JsonUtils.toJsonWithType(getParamDto(), ParameterDto.class);
    }

    public static String getParamString(ParameterDto dto) {
        return JsonUtils.toJsonWithType(dto, ParameterDto.class);
    }

    @NonNull
    @Override
    public String toString() {
        // Any exception during conversion, or an empty result, yields "{}", so this always returns
        // a non-empty string.
        try {
            String json = JsonUtils.toJsonWithType(this, ParameterDto.class);
            return TextUtils.isEmpty(json) ? "{}" : json;
        } catch (Exception e) {
            e.printStackTrace();
            return "{}";
        }
    }
}
