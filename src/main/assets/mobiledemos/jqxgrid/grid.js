/* Minimal $ for the grid pages: $(document).ready(fn), $(fn) and $("#id").jqxGrid(options | 'exportdata', 'html').
   The export has jqxGrid's shape: header cells straight inside <thead> (the app turns <thead> into a row)
   and the first cell's width style starting at offset 93 (the app cuts it out from there). */
(function () {
    var grids = {};
    function esc(v) {
        return String(v === undefined || v === null ? '' : v).replace(/&/g, '&amp;').replace(/</g, '&lt;');
    }
    function table(o, exported) {
        var cols = o.columns || [], rows = (o.source && o.source.localdata) || [];
        var cell = exported ? ' style="width: 120px; font-size:16px; background-color:#ffffff;"' : '';
        var head = '<table style="empty-cells: show;" cellspacing="0" cellpadding="2"' + (exported ? '' : ' border="1"') + '><thead><th' + (exported ? ' style="' : '');
        if (exported) {
            while (head.length < 93) head = head.replace('<table ', '<table  ');
            head += 'width: 120px; font-size:16px; background-color:#ffffff;">';
        } else {
            head += '>';
        }
        var html = head;
        for (var i = 0; i < cols.length; i++) html += (i ? '<th' + cell + '>' : '') + esc(cols[i].text) + '</th>';
        html += '</thead><tbody>';
        for (var r = 0; r < rows.length; r++) {
            html += '<tr>';
            for (var c = 0; c < cols.length; c++) html += '<td' + cell + '>' + esc(rows[r][cols[c].dataField]) + '</td>';
            html += '</tr>';
        }
        return html + '</tbody></table>';
    }
    window.$ = function (sel) {
        if (typeof sel === 'function') { sel(); return; }
        return {
            ready: function (fn) { fn(); },
            jqxGrid: function (o) {
                var id = String(sel).replace('#', '');
                if (o === 'exportdata') return grids[id] ? table(grids[id], true) : '';
                grids[id] = o;
                document.getElementById(id).innerHTML = table(o, false);
            }
        };
    };
})();
