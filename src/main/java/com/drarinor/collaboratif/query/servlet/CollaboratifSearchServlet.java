/*
 * Serves the inherited search GET handling at a path read from collaboratif.search.mapping, or at
 * /servlet/searchCollaboratif when that property is absent, and names a collaborative-specific
 * Tiles template for results.
 */
package com.drarinor.collaboratif.query.servlet;

import com.ixtevo.search.query.servlet.SearchServlet;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.ModelAndView;

@Controller
public class CollaboratifSearchServlet extends SearchServlet {

    public static final String URL_PROPERTY = "collaboratif.search.mapping";

    @RequestMapping("${" + URL_PROPERTY + ":/servlet/searchCollaboratif}")
    @Override
    protected ModelAndView doGet(HttpServletRequest request, HttpServletResponse response) {
        return super.doGet(request, response);
    }

    /**
     * Tiles definition name used to render the search result page.
     */
    protected String getResultTilesTemplate() {
        return "collaboratif.tiles.result_search";
    }
}
